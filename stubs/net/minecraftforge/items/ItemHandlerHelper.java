// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.items;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /** Puts the stack into the player's inventory; what does not fit is dropped at the player as an ItemEntity. */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemStack rest = stack.m_41777_();
        player.m_150109_().add(rest);
        if (!rest.m_41619_())
            player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), rest));
    }
}
