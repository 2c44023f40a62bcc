// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = item(Rarity.COMMON), DIAMOND = item(Rarity.COMMON), EMERALD = item(Rarity.COMMON),
            NETHER_STAR = item(Rarity.UNCOMMON), GOLDEN_APPLE = item(Rarity.RARE), EXPERIENCE_BOTTLE = item(Rarity.UNCOMMON);

    private static Item item(Rarity r) {
        return new Item(new Item.Properties().m_41497_(r));
    }
}
