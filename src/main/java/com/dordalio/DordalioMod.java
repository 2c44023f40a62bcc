/*
 * Serves as the Forge entry point. The constructor adds the item, entity, particle and
 * creative-tab deferred registers to the mod event bus, listens for common setup and registers a
 * server config. It also hands two encounter hooks to EncounterManager. Network registration waits
 * until common setup.
 */
package com.dordalio;

import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.EncounterManager;
import com.dordalio.network.DordalioNetwork;
import com.dordalio.registry.ModCreativeTabs;
import com.dordalio.registry.ModEntities;
import com.dordalio.registry.ModItems;
import com.dordalio.registry.ModParticles;
import com.dordalio.summon.RealityBreakSystem;
import com.dordalio.summon.SummonSystem;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Dordalio: The God - the mod's entry point. */
@Mod("dordalio")
public final class DordalioMod {

    public static final Logger LOGGER = LoggerFactory.getLogger("dordalio");

    public DordalioMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(bus);
        ModEntities.ENTITY_TYPES.register(bus);
        ModParticles.PARTICLES.register(bus);
        ModCreativeTabs.TABS.register(bus);
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        // A SERVER config is loaded per world when a server starts, so its values are only
        // available during play, not in this constructor.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, DordalioConfig.SERVER_SPEC);
        EncounterManager.registerHook(new SummonSystem());
        EncounterManager.registerHook(new RealityBreakSystem());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the network registration so that it runs on the main thread after the
        // parallel setup event has finished.
        event.enqueueWork(DordalioNetwork::register);
    }
}
