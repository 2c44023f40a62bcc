/*
 * Mod-bus subscriber that binds attribute sets to the two boss types during attribute creation.
 */
package com.dordalio.registry;

import com.dordalio.entity.GodDragonEntity;
import com.dordalio.entity.DordalioTheGodEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Mod-bus entity lifecycle events for Dordalio entities. */
@Mod.EventBusSubscriber(modid = "dordalio", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntityEvents {

    private ModEntityEvents() {}

    @SubscribeEvent
    public static void onAttributes(EntityAttributeCreationEvent event) {
        // Only the two bosses get an entry. The fireball type extends Projectile, not a living
        // entity, so it is left out.
        event.put(ModEntities.DORDALIO_THE_GOD.get(), DordalioTheGodEntity.createAttributes().m_22265_());
        event.put(ModEntities.GOD_DRAGON.get(), GodDragonEntity.createAttributes().m_22265_());
    }
}
