/*
 * On the server, using the Godstone asks EncounterManager to start an encounter for the player.
 * The stack shrinks by one only when the encounter then found for that player reports the Godstone
 * consumed.
 */
package com.dordalio.item;

import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The Godstone: using it pulls the player (and nearby players) into Dordalio's arena. */
public class GodstoneItem extends Item {

    public GodstoneItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On the client, or for a non-server player, it returns without starting anything, so the
        // server alone decides.
        if (level.m_5776_() || !(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19090_(stack);
        // When the start is refused, the stack is left whole.
        if (!EncounterManager.tryStart(sp)) return InteractionResultHolder.m_19100_(stack);
        Encounter e = EncounterManager.findByPlayer(sp.m_20194_(), sp.m_20148_());
        if (e != null && e.godstoneConsumed) stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }
}
