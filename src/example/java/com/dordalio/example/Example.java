/*
 * Runs one scripted single-player session: it loads the mod, starts a server and a client for a
 * player named Steve, and has Steve use a Godstone held in the main hand. It then ticks the server
 * and the client together until the player's encounter has been ACTIVE for 60 ticks, or until 1200
 * ticks have passed. Finally it prints what it observed: Steve's chat, the encounter state,
 * Steve's place, health and Godstone count, any Dordalio or dragon entities, one frame's vertex
 * counts and the live particles.
 */
package com.dordalio.example;

import com.dordalio.DordalioMod;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterManager;
import com.dordalio.encounter.EncounterStatus;
import com.dordalio.entity.DordalioTheGodEntity;
import com.dordalio.entity.GodDragonEntity;
import com.dordalio.registry.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelStorage;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Plays the host for one short single-player run: a player uses the Godstone and the fight begins. */
public final class Example {

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        ModLoader.load(DordalioMod.class, Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(new LevelStorage());
        server.start();
        ServerPlayer player = server.m_6846_().login("Steve");
        // The client starts only after mod loading because it builds just the entity renderers
        // registered so far.
        Minecraft client = Minecraft.start(player);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GODSTONE.get()));
        // The stack is read back from the hand so the count printed later shows whether the item's
        // use shrank it.
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        // Calls the item's use method directly, in the same way a right click would.
        stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // Tick until the arena stands and the fight has run for three seconds.
        for (int i = 0, fight = 0; i < 1200 && fight < 60; i++) {
            server.tick();
            client.tick();
            Encounter e = EncounterManager.findByPlayer(server, player.m_20148_());
            // The lookup is repeated every tick, and only ACTIVE ticks count, so an encounter that
            // never goes ACTIVE ends the loop at the 1200-tick cap.
            if (e != null && e.status == EncounterStatus.ACTIVE) fight++;
        }

        System.out.println("== What Steve was told");
        for (Component c : player.messages) System.out.println("  " + c.getString());
        Encounter e = EncounterManager.findByPlayer(server, player.m_20148_());
        System.out.println("== Encounter: " + (e == null ? "none" : e.status + ", phase " + e.phase + ", arena " + e.bounds));
        System.out.printf("== Steve stands in %s at %.1f %.1f %.1f with %.0f health, Godstones left: %d%n",
                player.m_9236_().m_46472_().m_135782_(), player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.getHealth(), stack.m_41613_());
        for (var entity : player.m_9236_().getAllEntities()) {
            if (entity instanceof DordalioTheGodEntity || entity instanceof GodDragonEntity) {
                System.out.printf("== %s at %.1f %.1f %.1f%n", entity.getName().getString(),
                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            }
        }
        System.out.println("== One client frame (vertices per render type): " + client.renderFrame());
        System.out.println("== Particles alive on the client: " + client.particleEngine.particles.size());
        server.stop();
    }
}
