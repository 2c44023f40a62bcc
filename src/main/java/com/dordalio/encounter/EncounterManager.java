/*
 * Runs boss encounters from start to finish. tryStart checks the summoner, claims a free arena
 * slot, gathers nearby players and queues an arena build that proceeds a few chunks per tick. tick
 * first drains deferred tasks, then moves each encounter through BUILDING, ACTIVE and ENDING.
 * Persistent state lives in EncounterSavedData, fetched through get; build tasks, deferred tasks,
 * hooks and the teleport flag are static and live only in memory. Death, logout and login handlers
 * change the same state, and apart from the startup cleanup every encounter ends in fail or
 * finish, which free its slot.
 */
package com.dordalio.encounter;

import com.dordalio.DordalioMod;
import com.dordalio.config.DordalioConfig;
import com.dordalio.dialogue.DialogueLine;
import com.dordalio.dialogue.DialogueManager;
import com.dordalio.entity.GodDragonEntity;
import com.dordalio.entity.DordalioTheGodEntity;
import com.dordalio.registry.ModEntities;
import com.dordalio.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Static coordinator for encounters. All state is persisted in {@link EncounterSavedData}; this
 * class only caches a server reference so the saved data can be looked up quickly.
 */
public final class EncounterManager {

    /**
     * Passed to BuildTask.step on every BUILDING tick. A larger value finishes a build in fewer
     * ticks but does more world work in each tick.
     */
    private static final int BUILD_CHUNKS_PER_TICK = 3;
    /** Ticks the boss or dragon entity may be missing before the encounter reacts. */
    private static final int MISSING_GRACE_TICKS = 100;

    /**
     * Hooks are called in registration order, and each call is wrapped in safe, so one throwing
     * hook neither stops the others nor fails the encounter. The list is never cleared, not even
     * in onServerStopped.
     */
    private static final List<EncounterHook> HOOKS = new ArrayList<>();
    /**
     * Build tasks keyed by encounter id, held only in memory. A BUILDING encounter whose entry is
     * gone is failed by tickBuilding. finish and onServerStopped remove entries.
     */
    private static final Map<UUID, ArenaGenerator.BuildTask> BUILDS = new HashMap<>();
    /**
     * FIFO queue that tick drains before touching any encounter. A task that defers another while
     * the queue drains still runs in the same pass, because poll keeps going until the queue is
     * empty.
     */
    private static final Deque<Runnable> DEFERRED = new ArrayDeque<>();
    /** True while the manager itself is issuing a teleport. */
    private static boolean internalTeleport;

    /**
     * The cache is reloaded when a different server instance is passed in. onServerStopped nulls
     * both fields so the next world loads fresh data.
     */
    private static MinecraftServer cachedServer;
    private static EncounterSavedData cachedData;

    private EncounterManager() {}

    /**
     * No duplicate check: registering the same hook twice makes every event reach it twice.
     */
    public static void registerHook(EncounterHook hook) {
        HOOKS.add(hook);
    }

    /**
     * Looks up the saved data once per server instance from the storage reached through m_129783_,
     * under the key "dordalio_encounters". EncounterSavedData::load is used when stored data
     * exists and EncounterSavedData::new when it does not.
     */
    public static EncounterSavedData get(MinecraftServer server) {
        if (server != cachedServer || cachedData == null) {
            cachedData = server.m_129783_().m_8895_()
                .m_164861_(EncounterSavedData::load, EncounterSavedData::new, "dordalio_encounters");
            cachedServer = server;
        }
        return cachedData;
    }

    // ---------------------------------------------------------------------
    // Queries
    // ---------------------------------------------------------------------

    public static boolean isEncounterLive(MinecraftServer server, UUID id) {
        // True for any encounter still in the map, whatever its status, including BUILDING and
        // ENDING. Only finish and onServerStarted remove entries.
        return get(server).encounters.containsKey(id);
    }

    @Nullable
    public static Encounter findByPlayer(MinecraftServer server, UUID playerId) {
        // Linear scan that returns the first encounter whose participants contain the id. A player
        // removed on death or logout is no longer found, even while their encounter goes on.
        for (Encounter e : get(server).encounters.values()) {
            if (e.participants.containsKey(playerId)) return e;
        }
        return null;
    }

    @Nullable
    public static ArenaBounds boundsOf(MinecraftServer server, UUID encounterId) {
        Encounter e = get(server).encounters.get(encounterId);
        return e == null ? null : e.bounds;
    }

    /**
     * BUILDING encounters deliberately do not count here. During the build, players are still in
     * their own world and are not treated as fight participants.
     */
    public static boolean isParticipant(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return false;
        Encounter e = findByPlayer(server, player.m_20148_());
        return e != null && (e.status == EncounterStatus.ACTIVE || e.status == EncounterStatus.ENDING);
    }

    /**
     * Only true while teleport runs its try block. A check made from inside that call can tell the
     * manager's own moves apart from other teleports.
     */
    public static boolean isInternalTeleport() {
        return internalTeleport;
    }

    /**
     * The task runs at the start of the next tick call. If the server stops first, onServerStopped
     * discards it without running it.
     */
    public static void defer(Runnable r) {
        DEFERRED.add(r);
    }

    // ---------------------------------------------------------------------
    // Encounter start
    // ---------------------------------------------------------------------

    public static boolean tryStart(ServerPlayer player) {
        // Returns true only after an encounter has been registered in saved data and a build task
        // queued. Every rejection sends the summoner a red message and changes nothing.
        MinecraftServer server = player.m_20194_();
        if (server == null) return false;
        EncounterSavedData data = get(server);
        DordalioConfig.Server cfg = DordalioConfig.SERVER;

        // The player must pass both checks, m_6084_ true and m_5833_ false. Otherwise the start is
        // refused with invalid_context.
        if (!player.m_6084_() || player.m_5833_()) {
            warn(player, "message.dordalio.invalid_context");
            return false;
        }
        // A player waiting for a release, such as after logging out of an arena, cannot start a
        // new encounter until that release has run on login.
        if (findByPlayer(server, player.m_20148_()) != null || data.pendingReleases.containsKey(player.m_20148_())) {
            warn(player, "message.dordalio.already_in_encounter");
            return false;
        }

        ServerLevel origin = player.m_284548_();
        String originId = origin.m_46472_().m_135782_().toString();
        // The origin dimension is matched by its id string against the allowed list. Starting from
        // inside the arena dimension is always refused, even if that dimension is in the list.
        if (!cfg.allowedStartDimensions.get().contains(originId) || origin.m_46472_().equals(ArenaGenerator.arenaDimension())) {
            warn(player, "message.dordalio.invalid_context");
            return false;
        }

        ServerLevel arenaLevel = server.m_129880_(ArenaGenerator.arenaDimension());
        if (arenaLevel == null) {
            DordalioMod.LOGGER.error("[dordalio] Arena dimension '{}' is not loaded. Check config 'arena.dimension' and that data/dordalio/dimension/arena.json was loaded.",
                ArenaGenerator.arenaDimension().m_135782_());
            warn(player, "message.dordalio.arena_failed");
            return false;
        }

        // Find a free, unblocked slot whose layout matches the persisted build signature.
        int slot = -1;
        ArenaBounds bounds = null;
        // Slots are tried in ascending order, skipping any that are in use or blocked. A null from
        // boundsForSlot ends the search rather than skipping, so no later slot is tried. A slot
        // built before with a signature that differs from the current bounds is skipped and stays
        // unused.
        for (int s = 0; s < cfg.arenaMaxSlots.get(); s++) {
            if (data.slotsInUse.containsKey(s) || data.blockedSlots.contains(s)) continue;
            ArenaBounds b = ArenaGenerator.boundsForSlot(arenaLevel, s);
            if (b == null) break;
            int[] built = data.builtSlots.get(s);
            if (built == null || ArenaGenerator.signatureMatches(built, b)) {
                slot = s;
                bounds = b;
                break;
            }
        }
        if (bounds == null) {
            warn(player, "message.dordalio.arena_busy");
            return false;
        }
        // builtSlots gets an entry only after a build completes. So verify is true for a slot that
        // has never finished a build, and false for one reused with a matching signature.
        boolean verify = !data.builtSlots.containsKey(slot); // first use of this slot

        Encounter e = new Encounter(UUID.randomUUID(), player.m_20148_(), arenaLevel.m_46472_(), slot,
            bounds, ReturnPoint.of(player));
        // The encounter stays BUILDING until tickBuilding sees the task done, then beginFight
        // switches it to ACTIVE.
        e.status = EncounterStatus.BUILDING;
        // Remembers whether the godstone counts as spent, so fail can refund it only for builds
        // that break. It is false when the config says not to consume it, or when the player's
        // f_35937_ ability flag is set.
        e.godstoneConsumed = cfg.godstoneConsumed.get() && !player.m_150110_().f_35937_;
        // Runs before the encounter goes into data.encounters, so the findByPlayer calls inside it
        // cannot match this new encounter.
        int pulled = gatherNearbyPlayers(server, data, origin, player, e, cfg.godstoneGroupRadius.get());
        data.encounters.put(e.id, e);
        data.slotsInUse.put(slot, e.id);
        data.m_77762_();

        // Forced on here and turned off again in finish and in the onServerStarted cleanup, always
        // over the same bounds.
        ArenaGenerator.setForced(arenaLevel, bounds, true);
        BUILDS.put(e.id, new ArenaGenerator.BuildTask(arenaLevel, bounds, verify, cfg.arenaLighting.get()));

        player.m_5661_(Component.m_237115_("message.dordalio.building"), true);
        if (pulled > 0) {
            player.m_213846_(Component.m_237113_(pulled + " nearby player" + (pulled == 1 ? "" : "s")
                + " will be pulled into the arena with you.").m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
        DordalioMod.LOGGER.info("[dordalio] Encounter {} started for {} in slot {}",
            e.id, player.m_36316_().getName(), slot);
        return true;
    }

    /** Joins living players within radius of the summoner who are not already in an encounter. */
    private static int gatherNearbyPlayers(MinecraftServer server, EncounterSavedData data,
                                           ServerLevel origin, ServerPlayer summoner, Encounter e, int radius) {
        // A radius of 0 or less disables group pulls. The squared distance is compared with radius
        // squared: a radius of 8 gives 64.0, so a player about 7.9 blocks away is pulled and one
        // about 8.1 away is not.
        if (radius <= 0) return 0;
        double r2 = (double) radius * radius;
        int joined = 0;
        for (ServerPlayer other : origin.m_6907_()) {
            if (other == summoner || !other.m_6084_() || other.m_5833_()) continue;
            if (other.m_20280_(summoner) > r2) continue;
            // Uses the same exclusion rule as the summoner check in tryStart, so nobody can belong
            // to two encounters or be pulled while waiting for a release.
            if (findByPlayer(server, other.m_20148_()) != null || data.pendingReleases.containsKey(other.m_20148_())) continue;
            e.participants.put(other.m_20148_(), ReturnPoint.of(other));
            other.m_213846_(Component.m_237113_(summoner.m_36316_().getName()
                + " used the Godstone - you are being pulled into Dordalio's arena!")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
            joined++;
        }
        return joined;
    }

    /**
     * Keeps participants who are online and pass m_6084_. The order follows iteration over the
     * participants map, which drives the target rotation in tickActive and the reward fallback in
     * finish.
     */
    private static List<ServerPlayer> onlineParticipants(MinecraftServer server, Encounter e) {
        List<ServerPlayer> list = new ArrayList<>();
        for (UUID id : e.participants.keySet()) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p != null && p.m_6084_()) list.add(p);
        }
        return list;
    }

    private static void warn(ServerPlayer player, String key) {
        player.m_213846_(Component.m_237115_(key).m_130940_(ChatFormatting.RED));
    }

    // ---------------------------------------------------------------------
    // Per-tick driver
    // ---------------------------------------------------------------------

    public static void tick(MinecraftServer server) {
        // Deferred tasks run first so that login releases take effect before any encounter logic
        // this tick. A failing task is logged and does not block the rest.
        Runnable r;
        while ((r = DEFERRED.poll()) != null) {
            try { r.run(); } catch (Exception ex) { DordalioMod.LOGGER.error("[dordalio] Deferred task failed", ex); }
        }

        EncounterSavedData data = get(server);
        if (data.encounters.isEmpty()) return;

        // Iterates a snapshot because fail and finish remove entries from data.encounters during
        // the loop.
        for (Encounter e : new ArrayList<>(data.encounters.values())) {
            try {
                tickEncounter(server, data, e);
            } catch (Exception ex) {
                // Any exception fails the encounter and releases its players, so one broken
                // encounter does not keep throwing every tick.
                DordalioMod.LOGGER.error("[dordalio] Encounter {} threw during tick; failing it", e.id, ex);
                fail(server, data, e, "exception", true);
            }
        }
    }

    private static void tickEncounter(MinecraftServer server, EncounterSavedData data, Encounter e) {
        ServerLevel level = server.m_129880_(e.dimension);
        if (level == null) {
            fail(server, data, e, "arena level missing", true);
            return;
        }
        // The counter advances before dispatch. tickActive relies on it for the every-10-tick
        // containment check and the every-100-tick target rotation.
        e.ticks++;

        ServerPlayer player = server.m_6846_().m_11259_(e.playerId);

        switch (e.status) {
            case BUILDING -> tickBuilding(server, data, level, e, player);
            case ACTIVE -> tickActive(server, data, level, e);
            case ENDING -> {
                // Counts down from the value set in onBossDeath. With an endTimer of 60, finish
                // runs on the 60th ENDING tick, as a victory with release.
                if (--e.endTimer <= 0) finish(server, data, e, true, true);
            }
            // COMPLETED and FAILED encounters do nothing; finish has already removed them from the
            // map.
            default -> { }
        }
    }

    private static void tickBuilding(MinecraftServer server, EncounterSavedData data, ServerLevel level,
                                     Encounter e, @Nullable ServerPlayer player) {
        // The summoner must stay online through the build. The release flag is false because
        // nobody has been teleported yet.
        if (player == null || !player.m_6084_()) {
            fail(server, data, e, "player gone while building", false); // nothing spawned yet
            return;
        }
        ArenaGenerator.BuildTask task = BUILDS.get(e.id);
        if (task == null) {
            fail(server, data, e, "build task missing", true);
            return;
        }
        // failure is checked before done, so a step that fails is handled as a failure even when
        // it also reports completion.
        boolean done = task.step(BUILD_CHUNKS_PER_TICK);
        if (task.failure() != null) {
            DordalioMod.LOGGER.error("[dordalio] Arena build failed for slot {}: {}", e.slot, task.failure());
            // Blocked slots persist in saved data and tryStart never picks them again.
            data.blockedSlots.add(e.slot);
            player.m_213846_(Component.m_237115_("message.dordalio.arena_failed").m_130940_(ChatFormatting.RED));
            fail(server, data, e, task.failure(), true);
            return;
        }
        if (done) {
            BUILDS.remove(e.id);
            // The signature is recorded only after a full build. Later starts compare it to the
            // slot's bounds to decide whether the slot can be reused without a rebuild.
            data.builtSlots.put(e.slot, ArenaGenerator.signature(e.bounds));
            data.m_77762_();
            beginFight(server, data, level, e, player);
        }
    }

    private static void beginFight(MinecraftServer server, EncounterSavedData data, ServerLevel level,
                                   Encounter e, ServerPlayer player) {
        // Clears loose items before any player or entity arrives in the arena.
        ArenaGenerator.clearLooseItems(level, e.bounds);
        Vec3 c = e.bounds.center();

        GodDragonEntity dragon = ModEntities.GOD_DRAGON.get().m_20615_(level);
        DordalioTheGodEntity dordalio = ModEntities.DORDALIO_THE_GOD.get().m_20615_(level);
        if (dragon == null || dordalio == null) {
            fail(server, data, e, "entity creation failed", true);
            return;
        }

        // Dragon and rider start high above the arena, north of the centre.
        double dragonY = e.bounds.minY() + 28;
        // Dragon and boss share one spawn point, 28 blocks above the arena floor and 40 blocks
        // north of centre. For example, a minY of 64 puts them at y 92.
        dragon.m_7678_(c.f_82479_, dragonY, c.f_82481_ - 40, 0f, 0f);
        dragon.setEncounterId(e.id);
        dordalio.m_7678_(c.f_82479_, dragonY, c.f_82481_ - 40, 0f, 0f);
        dordalio.setEncounterId(e.id);

        // Teleport every online, living participant; offline or dead allies are dropped from the encounter.
        List<ServerPlayer> group = new ArrayList<>();
        // Iterates a copy so that allies can be removed inside the loop. The summoner is kept in
        // participants even when not in the group, so finish can still find their return point.
        for (UUID id : new ArrayList<>(e.participants.keySet())) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p != null && p.m_6084_()) {
                group.add(p);
            } else if (!id.equals(e.playerId)) {
                e.participants.remove(id); // co-op ally already gone - don't block the fight on them
            }
        }
        for (int i = 0; i < group.size(); i++) {
            ServerPlayer p = group.get(i);
            // The first player stands at the centre; the others fan out in a small ring.
            double angle = (2 * Math.PI / Math.max(1, group.size())) * i;
            double offset = i == 0 ? 0 : 3.0;
            double px = c.f_82479_ + Math.cos(angle) * offset;
            double pz = c.f_82481_ + Math.sin(angle) * offset;
            teleport(p, level, px, c.f_82480_, pz, 180f, 0f);
            // Applies the same 100-tick, level-4 effect given on release, right after each arena
            // teleport.
            p.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false));
        }

        // Entities are added to the level only after players arrive. m_7998_ then links dordalio
        // to the dragon; handleDragonDown undoes that link with m_8127_.
        level.m_7967_(dragon);
        level.m_7967_(dordalio);
        dordalio.m_7998_(dragon, true);
        e.dragonId = dragon.m_20148_();
        e.bossId = dordalio.m_20148_();
        e.phase = EncounterPhase.DRAGON_RIDER;
        e.status = EncounterStatus.ACTIVE;
        dordalio.applyPhase(EncounterPhase.DRAGON_RIDER);
        // Both entities start targeting the summoner passed in from tickBuilding, not the wider
        // group.
        dragon.m_6710_(player);
        dordalio.m_6710_(player);
        data.m_77762_();

        // The start line is sent only once, and the sound and particle play at the dragon's spawn
        // point.
        DialogueManager.sendOnce(e, level, DialogueLine.START);
        level.m_6263_(null, c.f_82479_, dragonY, c.f_82481_ - 40, SoundEvents.f_11894_, SoundSource.HOSTILE, 6f, 0.7f);
        level.m_8767_(ParticleTypes.f_123812_, c.f_82479_, dragonY, c.f_82481_ - 40, 1, 0, 0, 0, 0);
        // Hooks get the DRAGON_RIDER phase here directly, because advancePhase only handles later
        // phases.
        for (EncounterHook h : HOOKS) safe(() -> h.onPhase(e, level, EncounterPhase.DRAGON_RIDER));
    }

    private static void tickActive(MinecraftServer server, EncounterSavedData data, ServerLevel level, Encounter e) {
        // With nobody online, the encounter fails without release. Players who logged out were
        // already queued in pendingReleases by onPlayerLogout.
        List<ServerPlayer> online = onlineParticipants(server, e);
        if (online.isEmpty()) {
            fail(server, data, e, "all participants offline", false);
            return;
        }

        // Containment runs every 10 ticks, not every tick, for each online participant.
        if (e.ticks % 10 == 0) {
            for (ServerPlayer p : online) enforceContainment(level, e, p);
        }
        // The hook target changes every 100 ticks. With 3 players online and ticks at 250, the
        // index is (250 / 100) % 3 = 2, the third player.
        ServerPlayer player = online.get((e.ticks / 100) % online.size());

        // Boss / dragon presence watchdogs.
        DordalioTheGodEntity boss = resolve(level, e.bossId, DordalioTheGodEntity.class);
        // The boss may be missing for up to MISSING_GRACE_TICKS ticks in a row. Any tick that
        // finds it resets the counter to zero.
        if (boss == null) {
            if (++e.bossMissingTicks > MISSING_GRACE_TICKS) {
                fail(server, data, e, "boss entity missing", true);
                return;
            }
        } else {
            e.bossMissingTicks = 0;
        }
        // Once the dragon's death is handled, the dragon is no longer checked. A dragon gone past
        // the grace period is treated as defeated, with its token placed at the boss or at the
        // arena centre.
        if (!e.dragonDeathHandled) {
            GodDragonEntity dragon = resolve(level, e.dragonId, GodDragonEntity.class);
            if (dragon == null) {
                if (++e.dragonMissingTicks > MISSING_GRACE_TICKS) {
                    DordalioMod.LOGGER.warn("[dordalio] Dragon vanished without dying in encounter {}; treating as defeated", e.id);
                    handleDragonDown(data, level, e, boss != null ? boss.m_20182_() : e.bounds.center());
                }
            } else {
                e.dragonMissingTicks = 0;
            }
        }

        // Boss phases (only once the dragon is down).
        if (boss != null && e.phase.atLeast(EncounterPhase.GOD_UNLEASHED)) {
            double frac = boss.getPoolFraction();
            double[] t = DordalioConfig.phaseThresholds();
            EncounterPhase next = e.phase;
            if (e.phase == EncounterPhase.GOD_UNLEASHED && frac <= t[0]) next = EncounterPhase.PORTAL_INVASION;
            else if (e.phase == EncounterPhase.PORTAL_INVASION && frac <= t[1]) next = EncounterPhase.REALITY_BREAK;
            else if (e.phase == EncounterPhase.REALITY_BREAK && frac <= t[2]) next = EncounterPhase.GOD_RAGE;
            if (next != e.phase) advancePhase(data, level, e, boss, next);
        }

        // Hooks run every ACTIVE tick. The boss may be null during the grace period, so hooks must
        // cope with that.
        for (EncounterHook h : HOOKS) safe(() -> h.tick(e, level, boss, player));
    }

    /**
     * A participant in another dimension is brought back to the centre through teleport, keeping
     * their rotation. A player outside the interior by more than the 0.5 margin is pulled 1.0
     * inside through the connection call. That call bypasses teleport(), so isInternalTeleport
     * stays false for it.
     */
    private static void enforceContainment(ServerLevel level, Encounter e, ServerPlayer player) {
        if (player.m_9236_() != level) {
            Vec3 c = e.bounds.center();
            teleport(player, level, c.f_82479_, c.f_82480_, c.f_82481_, player.m_146908_(), player.m_146909_());
            return;
        }
        if (!e.bounds.containsInterior(player.m_20182_(), 0.5)) {
            Vec3 p = e.bounds.clampInterior(player.m_20182_(), 1.0);
            player.f_8906_.m_9774_(p.f_82479_, p.f_82480_, p.f_82481_, player.m_146908_(), player.m_146909_());
            player.m_5661_(Component.m_237115_("message.dordalio.escape_blocked"), true);
        }
    }

    // ---------------------------------------------------------------------
    // Phase transitions
    // ---------------------------------------------------------------------

    private static void advancePhase(EncounterSavedData data, ServerLevel level, Encounter e,
                                     @Nullable DordalioTheGodEntity boss, EncounterPhase target) {
        // Phases only move forward, by ordinal. A repeated or backward target does nothing, which
        // keeps sounds, dialogue and hooks from firing twice.
        if (target.ordinal() <= e.phase.ordinal()) return;
        e.phase = target;
        data.m_77762_();
        if (boss != null) {
            boss.applyPhase(target);
            level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 4f, 0.9f);
            level.m_8767_(ParticleTypes.f_123812_, boss.m_20185_(), boss.m_20186_() + 1, boss.m_20189_(), 1, 0, 0, 0, 0);
        }
        // Dialogue and hooks fire even when the boss could not be found. Only the sound, particle
        // and applyPhase depend on it.
        DialogueManager.sendOnce(e, level, target.dialogue());
        for (EncounterHook h : HOOKS) safe(() -> h.onPhase(e, level, target));
    }

    // ---------------------------------------------------------------------
    // Boss deaths
    // ---------------------------------------------------------------------

    public static void onDragonDeath(GodDragonEntity dragon) {
        // Ignores deaths outside a ServerLevel, dragons with no encounter tag, and encounters that
        // are unknown or not ACTIVE.
        if (!(dragon.m_9236_() instanceof ServerLevel level) || level.m_7654_() == null || dragon.getEncounterId() == null) return;
        EncounterSavedData data = get(level.m_7654_());
        Encounter e = data.encounters.get(dragon.getEncounterId());
        if (e == null || e.status != EncounterStatus.ACTIVE) return;
        handleDragonDown(data, level, e, dragon.m_20182_());
    }

    private static void handleDragonDown(EncounterSavedData data, ServerLevel level, Encounter e, Vec3 at) {
        // The flag keeps the death event and the missing-dragon watchdog from both granting a
        // token.
        if (e.dragonDeathHandled) return;
        e.dragonDeathHandled = true;
        RewardService.grantDragonToken(level, at);
        DordalioTheGodEntity boss = resolve(level, e.bossId, DordalioTheGodEntity.class);
        // The boss is separated from the dragon if m_20159_ is true, then the fight moves to
        // GOD_UNLEASHED.
        if (boss != null && boss.m_20159_()) boss.m_8127_();
        advancePhase(data, level, e, boss, EncounterPhase.GOD_UNLEASHED);
    }

    /**
     * Moves the encounter to ENDING instead of finishing it at once. tickEncounter calls finish
     * once the configured delay has run out.
     */
    public static void onBossDeath(DordalioTheGodEntity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel level) || level.m_7654_() == null || boss.getEncounterId() == null) return;
        MinecraftServer server = level.m_7654_();
        EncounterSavedData data = get(server);
        Encounter e = data.encounters.get(boss.getEncounterId());
        // bossDeathHandled keeps a second death event from granting rewards twice.
        if (e == null || e.status != EncounterStatus.ACTIVE || e.bossDeathHandled) return;

        e.bossDeathHandled = true;
        e.status = EncounterStatus.ENDING;
        e.endTimer = DordalioConfig.SERVER.endingDelayTicks.get();
        DialogueManager.sendOnce(e, level, DialogueLine.DEATH);
        RewardService.grantBossRewards(e, level, boss.m_20182_());

        GodDragonEntity dragon = resolve(level, e.dragonId, GodDragonEntity.class);
        // Removes the dragon if it is still around when the boss dies.
        if (dragon != null) dragon.m_146870_(); // the boss's death closes the fight
        endHooks(e, level, true);
        if (DordalioConfig.SERVER.killSummonsOnEnd.get()) discardSummons(level, e);
        data.m_77762_();
    }

    /**
     * hooksEnded makes onEnd fire once per encounter, even though fail, finish, onBossDeath and
     * startup cleanup all call this.
     */
    private static void endHooks(Encounter e, ServerLevel level, boolean victory) {
        if (e.hooksEnded) return;
        e.hooksEnded = true;
        for (EncounterHook h : HOOKS) safe(() -> h.onEnd(e, level, victory));
    }

    /**
     * Every recorded summon id is looked up and passed to discard, then the list is emptied so a
     * later call has nothing to repeat.
     */
    private static void discardSummons(ServerLevel level, Encounter e) {
        for (UUID id : e.summons) ArenaGenerator.discard(level.m_8791_(id));
        e.summons.clear();
    }

    // ---------------------------------------------------------------------
    // Failure / completion paths
    // ---------------------------------------------------------------------

    public static void fail(MinecraftServer server, EncounterSavedData data, Encounter e, String reason, boolean releasePlayer) {
        // Does nothing for an encounter already COMPLETED or FAILED, so repeated failure calls are
        // harmless.
        if (e.status == EncounterStatus.COMPLETED || e.status == EncounterStatus.FAILED) return;
        DordalioMod.LOGGER.warn("[dordalio] Encounter {} failed: {}", e.id, reason);
        // Read before finish changes the status; it decides both the refund and whether players
        // are released.
        boolean wasBuilding = e.status == EncounterStatus.BUILDING;

        ServerLevel level = server.m_129880_(e.dimension);
        if (level != null) {
            endHooks(e, level, false);
            if (DordalioConfig.SERVER.discardBossesOnFailure.get()) {
                ArenaGenerator.discard(resolve(level, e.bossId, DordalioTheGodEntity.class));
                ArenaGenerator.discard(resolve(level, e.dragonId, GodDragonEntity.class));
            }
            discardSummons(level, e);
        }

        ServerPlayer player = server.m_6846_().m_11259_(e.playerId);
        // A refund happens only when the failure comes during BUILDING, the godstone was consumed,
        // and the summoner is online.
        if (wasBuilding && e.godstoneConsumed && player != null) {
            ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(ModItems.GODSTONE.get()));
            player.m_213846_(Component.m_237115_("message.dordalio.refunded").m_130940_(ChatFormatting.YELLOW));
        }
        // A build failure never spawned the fight; don't bounce the player out of nothing.
        finish(server, data, e, false, releasePlayer && !wasBuilding);
    }

    /**
     * @param victory true hands the collected rewards to the summoner (or the first living participant,
     *                or keeps them for the summoner when nobody is left) and discards the boss.
     */
    private static void finish(MinecraftServer server, EncounterSavedData data, Encounter e, boolean victory, boolean releasePlayer) {
        // Rewards go to the summoner if online, alive and still a participant, otherwise to the
        // first living online participant.
        ServerLevel level = server.m_129880_(e.dimension);
        ServerPlayer player = server.m_6846_().m_11259_(e.playerId);
        if (player == null || !player.m_6084_() || !e.participants.containsKey(e.playerId)) {
            List<ServerPlayer> alive = onlineParticipants(server, e);
            player = alive.isEmpty() ? null : alive.get(0);
        }
        if (level != null) {
            if (victory && player != null && player.m_6084_()) {
                RewardService.collectRewards(level, e, player);
            } else if (victory) {
                // Nobody is left standing: the summoner gets the rewards on respawn or next login.
                data.pendingItems.computeIfAbsent(e.playerId, k -> new ArrayList<>())
                        .addAll(RewardService.takeRewards(level, e));
            }
            // Only a victory discards the boss here. Whether a failure removes it depends on the
            // discardBossesOnFailure setting in fail.
            if (victory) {
                ArenaGenerator.discard(resolve(level, e.bossId, DordalioTheGodEntity.class));
            }
            // On a failure, fail has already run the end hooks and the flag stops a second run. On
            // a victory it usually ran in onBossDeath.
            endHooks(e, level, victory);
        }
        // Online living participants are teleported home at once, and offline ones are queued for
        // release on login. Online but dead participants get neither here.
        if (releasePlayer) {
            for (var en : e.participants.entrySet()) {
                ServerPlayer p = server.m_6846_().m_11259_(en.getKey());
                if (p != null && p.m_6084_()) {
                    releasePlayer(server, p, en.getValue());
                } else if (p == null) {
                    data.pendingReleases.put(en.getKey(), en.getValue());
                }
            }
        }
        // The arena is unforced and the encounter removed and its slot freed before the end is
        // logged, whatever the outcome.
        if (level != null) ArenaGenerator.setForced(level, e.bounds, false);
        e.status = victory ? EncounterStatus.COMPLETED : EncounterStatus.FAILED;
        data.encounters.remove(e.id);
        data.slotsInUse.remove(e.slot);
        BUILDS.remove(e.id);
        data.m_77762_();
        DordalioMod.LOGGER.info("[dordalio] Encounter {} ended ({})", e.id, victory ? "victory" : "failure");
    }

    // ---------------------------------------------------------------------
    // Player events
    // ---------------------------------------------------------------------

    /**
     * A participant died: they are removed from the fight. Only when the whole group is down
     * (or it was the summoner dying mid-build) does the encounter end.
     */
    public static void onPlayerDeath(ServerPlayer player) {
        // The dead player leaves participants at once. If they were the summoner, finish later
        // falls back to another participant for rewards.
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        Encounter e = findByPlayer(server, player.m_20148_());
        if (e == null) return;
        EncounterSavedData data = get(server);
        e.participants.remove(player.m_20148_());
        data.m_77762_();

        // Other members keep fighting. Only during BUILDING does the summoner's death cancel,
        // since the build depends on the summoner.
        if (!e.participants.isEmpty()) {
            // Group continues, but the build cannot go on without its summoner.
            if (e.status == EncounterStatus.BUILDING && player.m_20148_().equals(e.playerId)) {
                fail(server, data, e, "summoner died while building", false);
            }
            return;
        }

        // If the last participant dies while ENDING, it still counts as a victory. With nobody
        // alive, finish stores the rewards in pendingItems for the summoner.
        if (e.status == EncounterStatus.ENDING) {
            finish(server, data, e, true, false);
        } else {
            fail(server, data, e, "player died", false);
        }
    }

    /** A participant logged out: they leave the fight for good, with semantics like death. */
    public static void onPlayerLogout(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        Encounter e = findByPlayer(server, player.m_20148_());
        if (e == null) return;
        EncounterSavedData data = get(server);
        // Once the fight has started, the return point is kept so the leaver is taken home on
        // login. During BUILDING nobody has moved, so nothing is stored.
        ReturnPoint mine = e.participants.remove(player.m_20148_());
        // Once the players were moved into the arena, release the leaver on their next login.
        if (e.status != EncounterStatus.BUILDING && mine != null) {
            data.pendingReleases.put(player.m_20148_(), mine);
        }
        data.m_77762_();

        if (!e.participants.isEmpty()) {
            // The group goes on; the remaining members decide whether the fight is over.
            if (e.status == EncounterStatus.BUILDING && player.m_20148_().equals(e.playerId)) {
                fail(server, data, e, "summoner disconnected while building", false);
            }
            return;
        }

        if (e.status == EncounterStatus.ENDING) {
            finish(server, data, e, true, false);
        } else {
            fail(server, data, e, "player disconnected", false);
        }
        data.m_77762_();
    }

    /** Deferred to the next server tick so login has fully completed. */
    public static void onPlayerLogin(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        // Looks the player up again by UUID when the task runs, because the ServerPlayer captured
        // at login may be out of date by then.
        defer(() -> {
            ServerPlayer p = server.m_6846_().m_11259_(player.m_20148_());
            if (p == null) return;
            EncounterSavedData data = get(server);
            // A queued release wins. Otherwise a player saved inside the arena with no encounter
            // is sent to the overworld point from m_220360_, centred on the block by adding 0.5 to
            // x and z.
            ReturnPoint pending = data.pendingReleases.remove(p.m_20148_());
            if (pending != null) {
                data.m_77762_();
                releasePlayer(server, p, pending);
            } else if (p.m_9236_().m_46472_().equals(ArenaGenerator.arenaDimension())
                    && findByPlayer(server, p.m_20148_()) == null) {
                // Saved in the arena but no longer in any encounter: move them to a sane place.
                ServerLevel overworld = server.m_129783_();
                BlockPos sp = overworld.m_220360_();
                releasePlayer(server, p, new ReturnPoint(overworld.m_46472_(),
                    sp.m_123341_() + 0.5, sp.m_123342_(), sp.m_123343_() + 0.5, 0f, 0f));
            }
            // Runs in every branch, so stored drops and rewards come back after any login.
            giveBackItems(p);
        });
    }

    /** Stores the drops of a player inside the arena dimension for later return. True if consumed. */
    public static boolean captureDeathDrops(ServerPlayer player, Collection<ItemEntity> drops) {
        // Only deaths in the arena dimension with at least one drop are captured. Stacks failing
        // the m_41619_ check are skipped, and true is returned even if every stack was skipped.
        MinecraftServer server = player.m_20194_();
        if (server == null || !player.m_9236_().m_46472_().equals(ArenaGenerator.arenaDimension()) || drops.isEmpty()) {
            return false;
        }
        EncounterSavedData data = get(server);
        List<ItemStack> list = data.pendingItems.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
        for (ItemEntity d : drops) {
            if (!d.m_32055_().m_41619_()) list.add(d.m_32055_().m_41777_());
        }
        data.m_77762_();
        return true;
    }

    /**
     * Nothing is handed out while the player fails m_6084_, so items wait for a later call. The
     * list is removed before handing items out, so each stack is given once.
     */
    public static void giveBackItems(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null || !player.m_6084_()) return;
        EncounterSavedData data = get(server);
        List<ItemStack> items = data.pendingItems.remove(player.m_20148_());
        if (items == null) return;
        data.m_77762_();
        for (ItemStack s : items) ItemHandlerHelper.giveItemToPlayer(player, s);
    }

    /**
     * No encounter survives a restart. Each is cleaned up without calling fail, so there is no
     * refund and no pendingItems entry, and every participant is queued for release on login.
     */
    public static void onServerStarted(MinecraftServer server) {
        EncounterSavedData data = get(server);
        // Encounters do not survive a restart; cancel any that were saved.
        for (Encounter e : new ArrayList<>(data.encounters.values())) {
            DordalioMod.LOGGER.warn("[dordalio] Cancelling encounter {} left over from a previous session", e.id);
            ServerLevel level = server.m_129880_(e.dimension);
            if (level != null) {
                endHooks(e, level, false);
                ArenaGenerator.discard(resolve(level, e.bossId, DordalioTheGodEntity.class));
                ArenaGenerator.discard(resolve(level, e.dragonId, GodDragonEntity.class));
                discardSummons(level, e);
                ArenaGenerator.setForced(level, e.bounds, false);
            }
            data.pendingReleases.putAll(e.participants); // release every participant on their next login
            data.encounters.remove(e.id);
            data.slotsInUse.remove(e.slot);
        }
        data.m_77762_();
    }

    /**
     * Clears only what is tied to one server instance; hooks stay registered.
     */
    public static void onServerStopped() {
        cachedServer = null;
        cachedData = null;
        // Drop transient state tied to the stopped server.
        BUILDS.clear();
        DEFERRED.clear();
    }

    // ---------------------------------------------------------------------
    // Teleport helpers
    // ---------------------------------------------------------------------

    private static void releasePlayer(MinecraftServer server, ServerPlayer player, ReturnPoint rp) {
        // If the saved dimension is not loaded, the player goes to the overworld point from
        // m_220360_ instead.
        ServerLevel target = server.m_129880_(rp.dimension());
        double x = rp.x(), y = rp.y(), z = rp.z();
        if (target == null) {
            target = server.m_129783_();
            BlockPos sp = target.m_220360_();
            x = sp.m_123341_() + 0.5; y = sp.m_123342_(); z = sp.m_123343_() + 0.5;
        }
        teleport(player, target, x, y, z, rp.yRot(), rp.xRot());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4, false, false));
        player.m_213846_(Component.m_237115_("message.dordalio.released").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * The flag is reset in finally, so it cannot stay true if the teleport throws. m_8127_ runs
     * before the move and f_19789_ is zeroed after it.
     */
    private static void teleport(ServerPlayer player, ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        internalTeleport = true;
        try {
            player.m_8127_(); // stop riding before the teleport
            player.m_8999_(level, x, y, z, yRot, xRot);
            player.f_19789_ = 0f;
        } finally {
            internalTeleport = false;
        }
    }

    @Nullable
    private static <T extends Entity> T resolve(ServerLevel level, @Nullable UUID id, Class<T> type) {
        if (id == null) return null;
        Entity ent = level.m_8791_(id);
        return type.isInstance(ent) && !ent.m_213877_() ? type.cast(ent) : null;
    }

    /**
     * Catches Exception only, so an Error thrown by a hook still propagates to the caller.
     */
    private static void safe(Runnable r) {
        try { r.run(); } catch (Exception ex) { DordalioMod.LOGGER.error("[dordalio] Encounter hook threw", ex); }
    }
}
