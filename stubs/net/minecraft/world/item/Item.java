// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    public Item(Properties p) {
    }

    public Item asItem() {
        return this;
    }

    /** Right-click with the item; by default does nothing. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        ResourceLocation k = ForgeRegistries.ITEMS.getKey(this);
        return k == null ? super.toString() : k.getPath();
    }

    /**
     * Every setter here ignores its argument, so stack size, rarity and fire resistance never
     * reach the item, while Minecraft's Properties keeps them.
     */
    public static class Properties {
        public Properties m_41487_(int n) {
            return this;
        }

        public Properties m_41497_(Rarity r) {
            return this;
        }

        public Properties m_41486_() {
            return this;
        }
    }
}
