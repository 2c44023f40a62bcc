/*
 * Runs the portal invasion for each encounter once its phase reaches PORTAL_INVASION, keeping one
 * State per encounter id with the queued portals and the tick of the next wave. On each tick it
 * advances every portal, and every 20 ticks it prunes and clamps the tracked summons; new waves
 * and the vortex effect need a boss that is present and passes its m_21224_ check. A wave queues
 * portals at random ground spots around the player, and each portal charges for a configured
 * number of ticks and then spawns one mob from SummonPool, whose UUID goes into e.summons. onPhase
 * reschedules waves, and onEnd drops the encounter's State.
 */
package com.dordalio.summon;

import com.dordalio.DordalioMod;
import com.dordalio.combat.TargetImmunity;
import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.ArenaBounds;
import com.dordalio.encounter.ArenaGenerator;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterHook;
import com.dordalio.encounter.EncounterPhase;
import com.dordalio.entity.BossPoolEntity;
import com.dordalio.entity.DordalioTheGodEntity;
import com.dordalio.network.DordalioNetwork;
import com.dordalio.network.PortalFxPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Portal-invasion summoning system. From PORTAL_INVASION onward the boss opens
 * portals at spots near the player; each portal charges, then spawns one
 * creature. Summoned creatures are real entities tracked by the encounter and
 * are clamped to the arena. Portal cadence, wave size and caps come from
 * {@link com.dordalio.config.DordalioConfig}.
 */
public final class SummonSystem implements EncounterHook {
    /**
     * Used both as the ring radius sent in effect packets and as the height of the portal centre
     * above its ground position.
     */
    private static final float PORTAL_RADIUS = 1.6F;
    private static final double FX_RANGE = 112;

    /**
     * A portal's age counts its ticks since it was queued, and spawned flips once, so each portal
     * yields at most one creature.
     */
    private static final class Portal {
        final Vec3 base;
        final float yaw;
        int age;
        boolean spawned;

        Portal(Vec3 b, float yaw) { this.base = b; this.yaw = yaw; }
    }

    private static final class State {
        final List<Portal> portals = new ArrayList<>();
        /**
         * Encounter tick at or after which the next wave opens; a fresh State starts at 0, so
         * without an earlier onPhase the first wave opens at once.
         */
        int nextWave;
    }

    /**
     * Entries are created lazily by onPhase and tick and removed only by onEnd.
     */
    private final Map<UUID, State> states = new HashMap<>();

    @Override
    public void onPhase(Encounter e, ServerLevel level, EncounterPhase phase) {
        State st = states.computeIfAbsent(e.id, k -> new State());
        // Entering PORTAL_INVASION delays the first wave by 60 ticks; phases from REALITY_BREAK on
        // only pull a later wave closer (ticks 1000, nextWave 1100 gives 1040) and never push back
        // an earlier one.
        if (phase == EncounterPhase.PORTAL_INVASION) st.nextWave = e.ticks + 60;
        else if (phase.atLeast(EncounterPhase.REALITY_BREAK))
            st.nextWave = Math.min(st.nextWave, e.ticks + 40);
    }

    @Override
    public void onEnd(Encounter e, ServerLevel level, boolean victory) {
        states.remove(e.id);
    }

    @Override
    public void tick(Encounter e, ServerLevel level, @Nullable DordalioTheGodEntity boss, ServerPlayer player) {
        if (!e.phase.atLeast(EncounterPhase.PORTAL_INVASION)) return;
        State st = states.computeIfAbsent(e.id, k -> new State());
        var cfg = DordalioConfig.SERVER;

        // Summon upkeep runs before the portals advance, once every 20 ticks.
        if (e.ticks % 20 == 0) maintainSummons(level, e);
        // Portals advance before the boss check, so charging portals still spawn after the boss is
        // gone.
        tickPortals(level, e, st, player);

        if (boss == null || boss.m_21224_()) return;

        // Periodic vortex over the boss.
        if (e.ticks % 10 == 0)
            DordalioNetwork.sendNear(level, boss.m_20185_(), boss.m_20186_() + 1, boss.m_20189_(), FX_RANGE,
                    new PortalFxPacket((byte) 2, boss.m_20185_(), boss.m_20186_() + 1, boss.m_20189_(),
                            0, 1.4F, 0, cfg.particleDensity.get().floatValue()));

        if (e.ticks >= st.nextWave) {
            openWave(level, e, st, player, boss);
            st.nextWave = e.ticks + waveCooldown(e, boss);
        }
    }

    /**
     * Example: summonCooldown 200 in REALITY_BREAK gives 160, and a cooldownScale of 0.5 gives 80;
     * any result under 40 is raised to 40.
     */
    private static int waveCooldown(Encounter e, DordalioTheGodEntity boss) {
        double base = DordalioConfig.SERVER.summonCooldown.get();
        if (e.phase.atLeast(EncounterPhase.REALITY_BREAK)) base *= 0.8;
        base *= boss.cooldownScale();
        return Math.max(40, (int) base);
    }

    private void openWave(ServerLevel level, Encounter e, State st, ServerPlayer player, DordalioTheGodEntity boss) {
        var cfg = DordalioConfig.SERVER;
        // Uncharged portals count as active because each will add one summon; with
        // maxActiveSummons 6, 3 summons and 1 pending portal, capacity is 2.
        int active = e.summons.size() + (int) st.portals.stream().filter(p -> !p.spawned).count();
        int capacity = cfg.maxActiveSummons.get() - active;
        if (capacity <= 0) return;

        // Example: summonsPerWave 2 in GOD_RAGE with rageExtraPortals 2 wants 2 + 1 + 2 = 5,
        // assuming GOD_RAGE is at least REALITY_BREAK.
        int want = cfg.summonsPerWave.get()
                + (e.phase.atLeast(EncounterPhase.REALITY_BREAK) ? 1 : 0)
                + (e.phase == EncounterPhase.GOD_RAGE ? cfg.rageExtraPortals.get() : 0);
        int count = Math.min(want, capacity);

        // The pool is built here only to abort an empty wave early; spawnCreature builds it again
        // when each portal fires.
        SummonPool pool = SummonPool.build();
        if (pool.isEmpty()) {
            DordalioMod.LOGGER.warn("[dordalio] Summon pool is empty (no valid entries); skipping wave");
            return;
        }

        for (int i = 0; i < count; i++) {
            Vec3 spot = findSpot(level, e, player);
            // A failed spot drops that portal, so a wave can open fewer than count.
            if (spot == null) continue;
            double faceAngle = Math.atan2(player.m_20189_() - spot.f_82481_, player.m_20185_() - spot.f_82479_);
            // The angle toward the player is turned a quarter turn; with the player straight along
            // +x, atan2 gives 0 and the yaw is 90.
            float yaw = (float) Math.toDegrees(faceAngle + Math.PI / 2.0);
            st.portals.add(new Portal(spot, yaw));
            level.m_5594_(null, BlockPos.m_274446_(spot), SoundEvents.f_12288_,
                    SoundSource.HOSTILE, 0.7F, 1.4F);
        }
    }

    /** A ground position near the player that is at least 7 blocks inside the arena edges. */
    @Nullable
    private Vec3 findSpot(ServerLevel level, Encounter e, ServerPlayer player) {
        var cfg = DordalioConfig.SERVER;
        ArenaBounds b = e.bounds;
        double min = cfg.summonMinDistance.get();
        // Keeps the distance range at least one block wide even if the configured maximum is not
        // above the minimum.
        double max = Math.max(min + 1, cfg.summonMaxDistance.get());
        for (int attempt = 0; attempt < 12; attempt++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2;
            double d = min + level.f_46441_.m_188500_() * (max - min);
            double x = player.m_20185_() + Math.cos(a) * d;
            double z = player.m_20189_() + Math.sin(a) * d;
            // Up to 12 random tries in the ring around the player; a try within 7 blocks of any
            // arena edge is rejected, and null comes back only when all 12 fail.
            if (x < b.minX() + 7 || x > b.maxX() - 7 || z < b.minZ() + 7 || z > b.maxZ() - 7) continue;
            int y = ArenaGenerator.groundY(level, b, (int) Math.floor(x), (int) Math.floor(z));
            // The spot is centred on its block column.
            return new Vec3(Math.floor(x) + 0.5, y, Math.floor(z) + 0.5);
        }
        return null;
    }

    private void tickPortals(ServerLevel level, Encounter e, State st, ServerPlayer player) {
        if (st.portals.isEmpty()) return;
        var cfg = DordalioConfig.SERVER;
        int lifetime = cfg.portalLifetimeTicks.get();
        // Charging ends at least 10 ticks before removal: lifetime 100 with portalChargeTicks 120
        // gives charge 90.
        int charge = Math.min(cfg.portalChargeTicks.get(), lifetime - 10);
        float density = cfg.particleDensity.get().floatValue();
        Iterator<Portal> it = st.portals.iterator();
        while (it.hasNext()) {
            Portal p = it.next();
            p.age++;
            double cy = p.base.f_82480_ + PORTAL_RADIUS;
            if (!p.spawned) {
                // While charging, a type 0 effect goes out every 4 ticks, with progress age /
                // charge capped at 1.
                if (p.age % 4 == 0)
                    DordalioNetwork.sendNear(level, p.base.f_82479_, cy, p.base.f_82481_, FX_RANGE,
                            new PortalFxPacket((byte) 0, p.base.f_82479_, cy, p.base.f_82481_,
                                    p.yaw, PORTAL_RADIUS, Math.min(1.0F, (float) p.age / charge), density));
                if (p.age >= charge) {
                    // Marked spawned before the attempt, so a portal whose spawn fails is still
                    // spent.
                    p.spawned = true;
                    spawnCreature(level, e, p, player);
                    DordalioNetwork.sendNear(level, p.base.f_82479_, cy, p.base.f_82481_, FX_RANGE,
                            new PortalFxPacket((byte) 1, p.base.f_82479_, cy, p.base.f_82481_,
                                    p.yaw, PORTAL_RADIUS, 1, density));
                    level.m_5594_(null, BlockPos.m_274446_(p.base), SoundEvents.f_11852_,
                            SoundSource.HOSTILE, 1.5F, 0.6F);
                }
            } else if (p.age % 6 == 0) {
                // Fraction of the post-spawn span left: lifetime 100, charge 60 and age 80 give 1
                // - 20 / 40 = 0.5.
                float remaining = Math.max(0, 1.0F - (float) (p.age - charge) / Math.max(1, lifetime - charge));
                DordalioNetwork.sendNear(level, p.base.f_82479_, cy, p.base.f_82481_, FX_RANGE,
                        new PortalFxPacket((byte) 3, p.base.f_82479_, cy, p.base.f_82481_,
                                p.yaw, PORTAL_RADIUS, remaining, density));
            }
            // A portal is removed at its lifetime whether or not it spawned.
            if (p.age >= lifetime) it.remove();
        }
    }

    private void spawnCreature(ServerLevel level, Encounter e, Portal portal, ServerPlayer player) {
        SummonPool.Entry entry = SummonPool.build().pick(level.f_46441_);
        if (entry == null) return;
        // When the picked type passes isBossMob, the spawn is skipped if tracked summons that
        // exist, pass the m_6084_ check and also pass isBossMob already number maxBossMobs.
        if (isBossMob(entry.type()) && e.summons.stream().map(level::m_8791_)
                .filter(s -> s != null && s.m_6084_() && isBossMob(s.m_6095_())).count() >= DordalioConfig.SERVER.maxBossMobs.get()) return;
        Entity created = entry.type().m_20615_(level);
        // Anything that is not a Mob is discarded and logged.
        if (!(created instanceof Mob mob)) {
            if (created != null) created.m_146870_();
            DordalioMod.LOGGER.warn("[dordalio] Summon entry '{}' is not a Mob; skipped", entry.id());
            return;
        }

        double y = portal.base.f_82480_;
        mob.m_7678_(portal.base.f_82479_, y, portal.base.f_82481_, level.f_46441_.m_188501_() * 360, 0);
        int lift = 0;
        // The mob is raised up to 4 blocks above the portal until the m_45786_ check passes; if it
        // still fails, the mob is discarded.
        while (!level.m_45786_(mob) && lift < 4) {
            y += 1; lift++;
            mob.m_6034_(portal.base.f_82479_, y, portal.base.f_82481_);
        }
        if (!level.m_45786_(mob)) {
            DordalioMod.LOGGER.debug("[dordalio] No room to spawn {} at portal; skipped", entry.id());
            mob.m_146870_();
            return;
        }

        mob.m_20049_(BossPoolEntity.SUMMON_TAG);
        mob.m_21530_();
        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        // The mob gets the summon tag and spawn setup, and is pointed at the player.
        mob.m_6710_(player);

        // Piglins and hoglins also get the player stored in a brain memory.
        if (mob instanceof AbstractPiglin || mob instanceof Hoglin)
            mob.m_6274_().m_21879_(MemoryModuleType.f_26372_, player);
        // The UUID is tracked only when adding the mob to the level succeeds.
        if (level.m_7967_(mob))
            e.summons.add(mob.m_20148_());
    }

    private static boolean isBossMob(EntityType<?> type) {
        return type == EntityType.f_20565_ || type == EntityType.f_20496_;
    }

    /** Drop dead or removed summons; keep the rest inside the arena and pass them through TargetImmunity. */
    private void maintainSummons(ServerLevel level, Encounter e) {
        Iterator<UUID> it = e.summons.iterator();
        while (it.hasNext()) {
            Entity ent = level.m_8791_(it.next());
            // A summon is untracked when its lookup is null or it fails the m_213877_ or m_6084_
            // checks.
            if (ent == null || ent.m_213877_() || !ent.m_6084_()) { it.remove(); continue; }
            if (ent instanceof Mob mob) {
                // A mob outside the interior is moved to the point clampInterior gives with margin
                // 3.0, with y no lower than minY() + 1.
                if (!e.bounds.containsInterior(mob.m_20182_(), 0.0)) {
                    Vec3 back = e.bounds.clampInterior(mob.m_20182_(), 3.0);
                    mob.m_6027_(back.f_82479_, Math.max(back.f_82480_, e.bounds.minY() + 1), back.f_82481_);
                    mob.m_20256_(Vec3.f_82478_);
                }
                TargetImmunity.scrub(mob);
                TargetImmunity.scrubAllies(mob);
            }
        }
    }
}
