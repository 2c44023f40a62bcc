/*
 * Hooks the mod's client-only setup onto the mod event bus, so the handlers below run only on the
 * client dist. Each handler ties a mod registry object to client code. Entity types get renderer
 * constructors, the dragon model layer gets its definition, and the green portal particle type
 * gets a provider built around a sprite set.
 */
package com.dordalio.client;

import com.dordalio.registry.ModEntities;
import com.dordalio.registry.ModParticles;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the mod's entity renderers and particle providers on the client.
 */
@Mod.EventBusSubscriber(modid = "dordalio", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {

    /**
     * Private constructor, since the class only holds static event handlers.
     */
    private ClientSetup() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DORDALIO_THE_GOD.get(), DordalioRenderer::new);
        event.registerEntityRenderer(ModEntities.GOD_DRAGON.get(), GodDragonRenderer::new);
        // The fireball has no renderer of its own.
        event.registerEntityRenderer(ModEntities.GOD_FIREBALL.get(), NoopRenderer::new);
    }

    /** Registers the dragon model's layer definition. */
    @SubscribeEvent
    public static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // GodDragonRenderer bakes its model from GodDragonModel.LAYER, so the definition has to be
        // registered under that same key.
        event.registerLayerDefinition(GodDragonModel.LAYER, GodDragonModel::createLayer);
    }

    @SubscribeEvent
    public static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticles.GREEN_PORTAL.get(), GreenPortalParticle.Provider::new);
    }
}
