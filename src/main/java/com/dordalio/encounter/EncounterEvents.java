/*
 * Passes Forge server and player events to EncounterManager's static methods. Each server tick
 * drives EncounterManager.tick, and the start and stop events bracket the manager's server
 * lifecycle. Player death, drops, login, logout and respawn are forwarded only for ServerPlayer
 * entities. Teleport and dimension-travel events are cancelled for arena participants through
 * shouldBlock, which lets the manager's own teleports through.
 */
package com.dordalio.encounter;

import com.dordalio.DordalioMod;
import com.dordalio.summon.LycanitesCompat;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Wires Forge events into {@link EncounterManager}. */
@Mod.EventBusSubscriber(modid = "dordalio")
public final class EncounterEvents {

    /**
     * The class only holds static handlers, so it is never instantiated.
     */
    private EncounterEvents() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both START and END phases. Filtering to END makes the manager
        // tick once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // getCurrentServer can return null, and the manager is only ticked when a server is
        // present.
        if (server != null) EncounterManager.tick(server);
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // A failure while logging the compat registry is only logged, so the manager still
        // receives onServerStarted.
        try {
            LycanitesCompat.logRegisteredTypes();
        } catch (Exception ex) {
            DordalioMod.LOGGER.warn("[dordalio] Could not inspect Lycanites registry entries", ex);
        }
        EncounterManager.onServerStarted(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        EncounterManager.onServerStopped();
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only server players are forwarded; other living deaths are ignored here.
        if (event.getEntity() instanceof ServerPlayer player) {
            EncounterManager.onPlayerDeath(player);
        }
    }

    /** Captures a dying player's drops when the manager takes them, so they can be given back later. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDrops(LivingDropsEvent event) {
        // LOWEST priority makes this run after other listeners have changed the drop list. When
        // captureDeathDrops returns true, cancelling the event stops those drops from spawning in
        // the world.
        if (event.getEntity() instanceof ServerPlayer player
                && EncounterManager.captureDeathDrops(player, event.getDrops())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            EncounterManager.onPlayerLogin(player);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            EncounterManager.onPlayerLogout(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Items the manager is holding for the player are handed back on respawn.
            EncounterManager.giveBackItems(player);
        }
    }

    @SubscribeEvent
    public static void onTeleport(EntityTeleportEvent event) {
        // A blocked teleport is cancelled, and the player gets a translated message above the
        // hotbar.
        if (event.getEntity() instanceof ServerPlayer player && shouldBlock(player)) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237115_("message.dordalio.escape_blocked"), true);
        }
    }

    @SubscribeEvent
    public static void onTravel(EntityTravelToDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && shouldBlock(player)) {
            // Dimension travel is cancelled without a message.
            event.setCanceled(true);
        }
    }

    /** Arena participants cannot teleport, except through the mod's own internal teleports. */
    private static boolean shouldBlock(ServerPlayer player) {
        // The internal-teleport check comes first, so the manager can still move participants in
        // and out of the arena.
        if (EncounterManager.isInternalTeleport()) return false;
        // Non-participants are never blocked. A participant is blocked unless they are both in
        // creative mode and have permission level 2; either condition alone does not exempt them.
        if (!EncounterManager.isParticipant(player)) return false;
        // operators in creative mode are exempt
        return !player.m_7500_() || !player.m_20310_(2);
    }
}
