/*
 * Runs timed environmental attacks for each encounter once its phase reaches REALITY_BREAK, with
 * per-encounter State keyed by the encounter id. Each tick counts down queued telegraphs and runs
 * an attack's execute step when its countdown ends. Every 10 ticks it removes pillar blocks that
 * are due, and when the cooldown allows it starts a barrage, shockwave or fracture event. onPhase
 * sets when the first event happens and, on GOD_RAGE, brings the next event forward with a
 * lightning display. Pillar positions are recorded in both TerrainSavedData and State.restoreAt;
 * onEnd drops the state and clears any tracked pillars that remain.
 */
package com.dordalio.summon;

import com.dordalio.ai.AttackFx;
import com.dordalio.combat.DamageUtil;
import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.ArenaGenerator;
import com.dordalio.encounter.Encounter;
import com.dordalio.encounter.EncounterHook;
import com.dordalio.encounter.EncounterPhase;
import com.dordalio.entity.DordalioTheGodEntity;
import com.dordalio.network.DordalioNetwork;
import com.dordalio.network.PortalFxPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.DoubleConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Environmental events from the reality-break phase on: telegraphed area
 * barrages, ground shockwaves around the boss, and rising pillars near the
 * player. Pillars it creates are tracked, bounded, and restored.
 */
public final class RealityBreakSystem implements EncounterHook {
    /**
     * Block used for fracture pillars; restoreDue and onEnd only clear positions that still hold
     * this block, so anything that replaced a pillar is left alone.
     */
    private static final BlockState PILLAR = Blocks.f_50723_.m_49966_();

    /**
     * A telegraphed attack: left counts down once per tick from total, telegraph receives a
     * progress value rising toward 1, and execute runs once when left reaches zero.
     */
    private static final class Pending {
        int left, total;
        final DoubleConsumer telegraph;
        final Runnable execute;
        Pending(int life, DoubleConsumer telegraph, Runnable execute) {
            this.left = life; this.total = life; this.telegraph = telegraph; this.execute = execute;
        }
    }
    /**
     * pending is kept to at most 3 entries by tick; restoreAt maps packed BlockPos longs to the
     * encounter tick at which that block is due to be removed; nextEvent is the earliest tick for
     * the next startEvent.
     */
    private static final class State {
        final List<Pending> pending = new ArrayList<>();
        final Map<Long, Integer> restoreAt = new HashMap<>();
        int nextEvent;
        int cycle; // rotates between event types
    }
    /**
     * Entries are created lazily by onPhase or tick and removed only by onEnd.
     */
    private final Map<UUID, State> states = new HashMap<>();

    @Override
    public void onPhase(Encounter e, ServerLevel level, EncounterPhase phase) {
        State st = states.computeIfAbsent(e.id, k -> new State());
        if (phase == EncounterPhase.REALITY_BREAK) {
            // The first event comes 60 ticks after entering REALITY_BREAK, e.g. entered at tick
            // 1200 gives 1260.
            st.nextEvent = e.ticks + 60;
        } else if (phase == EncounterPhase.GOD_RAGE) {
            // min keeps an already sooner event from being delayed, e.g. nextEvent 1500 at tick
            // 1400 becomes 1440.
            st.nextEvent = Math.min(st.nextEvent, e.ticks + 40);
            // With no boss id or no matching entity, only the schedule change above applies.
            Entity boss = e.bossId == null ? null : level.m_8791_(e.bossId);
            if (boss != null) {
                level.m_5594_(null, boss.m_20183_(), SoundEvents.f_12090_, SoundSource.HOSTILE, 8, 0.6f);
                for (int i = 0; i < 3; i++) { // three bolts around the boss
                    LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                    if (bolt != null) {
                        // Angles of 0, 120 and 240 degrees place the bolts evenly on a 6-block
                        // circle around the boss.
                        double a = Math.PI * 2.0 * i / 3.0;
                        bolt.m_6027_(boss.m_20185_() + Math.cos(a) * 6.0, boss.m_20186_(),
                                boss.m_20189_() + Math.sin(a) * 6.0);
                        bolt.m_20874_(true); // visual only
                        level.m_7967_(bolt);
                    }
                }
                // Sends the effect packet to players within 112 blocks of the boss, at twice the
                // configured particle density.
                DordalioNetwork.sendNear(level, boss.m_20185_(), boss.m_20186_() + 1.0,
                        boss.m_20189_(), 112, new PortalFxPacket((byte) 1,
                                boss.m_20185_(), boss.m_20186_() + 2.0, boss.m_20189_(),
                                0, 3, 1, DordalioConfig.SERVER.particleDensity.get().floatValue() * 2));
            }
        }
    }

    @Override
    public void onEnd(Encounter e, ServerLevel level, boolean victory) {
        // Dropping the state first discards any queued attacks of this encounter without running
        // them; take() empties the saved list even when restoration is turned off.
        states.remove(e.id);
        TerrainSavedData data = TerrainSavedData.get(level);
        long[] tracked = data.take(e.id);
        if (!DordalioConfig.SERVER.restoreTerrainOnEnd.get()) return;
        for (long l : tracked) {
            BlockPos pos = BlockPos.m_122022_(l);
            // A position is reset only if it still holds the pillar block.
            if (level.m_8055_(pos).m_60713_(Blocks.f_50723_)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            }
        }
    }

    @Override
    public void tick(Encounter e, ServerLevel level, @Nullable DordalioTheGodEntity boss, ServerPlayer player) {
        // Earlier phases create no state and queue nothing.
        if (!e.phase.atLeast(EncounterPhase.REALITY_BREAK)) return;
        State st = states.computeIfAbsent(e.id, k -> new State());

        // Pending telegraphs.
        Iterator<Pending> it = st.pending.iterator();
        // The telegraph fires on every 4th tick of the countdown, e.g. total 30 and left 20 gives
        // progress 1 - 20/30 ≈ 0.33; the entry is removed through the iterator before execute
        // runs.
        while (it.hasNext()) {
            Pending p = it.next();
            p.left--;
            if (p.left > 0 && p.left % 4 == 0) p.telegraph.accept(1.0 - (double) p.left / p.total);
            if (p.left <= 0) {
                it.remove();
                p.execute.run();
            }
        }
        // Restoration runs even when the boss is null, so pillars still come down while the boss
        // is absent.
        if (e.ticks % 10 == 0) restoreDue(level, e, st);

        // The countdowns and restoration above keep going; only starting new events needs a boss
        // that passes this check.
        if (boss == null || boss.m_21224_()) return;
        // New events wait while 3 attacks are already queued.
        if (e.ticks < st.nextEvent || st.pending.size() >= 3) return;
        startEvent(level, e, st, boss, player);
        // Half of areaMagicCooldown, raised to at least 80, then scaled by cooldownScale(); e.g.
        // config 200 gives 100, and a scale of 0.8 gives 80 ticks. The floor applies before
        // scaling, so the result can drop below 80.
        double cd = Math.max(80, DordalioConfig.SERVER.areaMagicCooldown.get() / 2) * boss.cooldownScale();
        st.nextEvent = e.ticks + (int) cd;
    }

    private void startEvent(ServerLevel level, Encounter e, State st, DordalioTheGodEntity boss,
                            ServerPlayer player) {
        // cycle advances by one per event and a random 0 or 1 is added, e.g. cycle 4 with roll 1
        // gives 5 % 3 = 2, a fracture.
        int pick = (st.cycle++ + level.f_46441_.m_188503_(2)) % 3;
        // With terrain effects off, fracture is replaced by barrage.
        if (pick == 2 && !DordalioConfig.SERVER.terrainEffectsEnabled.get()) pick = 0;
        switch (pick) {
            case 0 -> barrage(level, e, st, boss, player);
            case 1 -> shockwave(level, e, st, boss);
            default -> fracture(level, e, st, player);
        }
    }

    private void barrage(ServerLevel level, Encounter e, State st, DordalioTheGodEntity boss, ServerPlayer player) {
        // 4 strike points, or 6 while raging.
        int count = 4 + (boss.isRaging() ? 2 : 0);
        List<Vec3> points = new ArrayList<>();
        points.add(player.m_20182_()); // first strike lands on the player, the rest nearby
        // The other points lie at a random angle 3 to 12 blocks from the player, kept at least 3
        // blocks inside the arena bounds and set to ground height.
        for (int i = 1; i < count; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2;
            double r = 3 + level.f_46441_.m_188500_() * 9;
            Vec3 p = e.bounds.clampInterior(player.m_20182_().m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r), 3);
            int y = ArenaGenerator.groundY(level, e.bounds, (int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82481_));
            points.add(new Vec3(p.f_82479_, y, p.f_82481_));
        }
        double radius = 5.0;
        // The warning lasts the configured warning time plus 10 ticks.
        int warn = DordalioConfig.SERVER.attackWarningTicks.get() + 10;
        st.pending.add(new Pending(warn, progress -> {
            for (Vec3 p : points) AttackFx.warningDisc(level, p, radius, progress,
                    ParticleTypes.f_123744_, ParticleTypes.f_123771_);
        }, () -> {
            // One hit set is passed to every point's area call in this barrage.
            Set<UUID> hit = new HashSet<>();
            // Damage is computed when the strike lands, so it uses the boss's damageScale at that
            // moment, not at queue time.
            float dmg = (float) (DordalioConfig.SERVER.areaMagicDamage.get() * boss.damageScale());
            for (Vec3 p : points) {
                DamageUtil.area(level, boss, boss, p, radius, 0, dmg, 1.2, hit);
                AttackFx.burst(level, p, radius);
                level.m_5594_(null, BlockPos.m_274446_(p), SoundEvents.f_11913_, SoundSource.HOSTILE, 3, 0.9f);
            }
        }));
    }

    private void shockwave(ServerLevel level, Encounter e, State st, DordalioTheGodEntity boss) {
        int gy = ArenaGenerator.groundY(level, e.bounds, (int) Math.floor(boss.m_20185_()),
                (int) Math.floor(boss.m_20189_()));
        Vec3 center = new Vec3(boss.m_20185_(), gy, boss.m_20189_());
        // The centre is fixed at the boss's ground position when the event is queued, so moving
        // during the warning does not move the shockwave.
        double radius = boss.isRaging() ? 20 : 16;
        int warn = DordalioConfig.SERVER.attackWarningTicks.get() + 15;
        st.pending.add(new Pending(warn, progress ->
                AttackFx.warningDisc(level, center, radius, progress,
                        ParticleTypes.f_123745_, ParticleTypes.f_123797_), () -> {
            float dmg = (float) (DordalioConfig.SERVER.areaMagicDamage.get() * boss.damageScale());
            // The cube around the centre only gathers candidates; the check below trims them to a
            // horizontal circle.
            AABB box = new AABB(center, center).m_82400_(radius);
            for (LivingEntity t : DamageUtil.targetsIn(level, box, boss)) {
                double dx = t.m_20185_() - center.f_82479_;
                double dz = t.m_20189_() - center.f_82481_;
                // Squared horizontal distance against radius squared, e.g. radius 16 with dx 10
                // and dz 12 gives 244 ≤ 256, a hit; knockback applies only when hitMagic returns
                // true.
                if (dx * dx + dz * dz <= radius * radius && t.m_20096_()
                        && DamageUtil.hitMagic(t, boss, boss, dmg)) {
                    DamageUtil.knockback(t, center, 1.4, 0.5);
                }
            }
            // Rings spreading outward.
            AttackFx.ring(level, center, radius * 0.33, ParticleTypes.f_123796_, 40);
            AttackFx.ring(level, center, radius * 0.66, ParticleTypes.f_123796_, 70);
            AttackFx.ring(level, center, radius, ParticleTypes.f_123796_, 100);
            level.m_5594_(null, BlockPos.m_274446_(center), SoundEvents.f_11913_, SoundSource.HOSTILE, 6, 0.5f);
        }));
    }

    private void fracture(ServerLevel level, Encounter e, State st, ServerPlayer player) {
        DordalioConfig.Server cfg = DordalioConfig.SERVER;
        TerrainSavedData saved = TerrainSavedData.get(level);
        List<int[]> columns = new ArrayList<>(); // x,y,z,height
        // Each event may place no more than terrainMaxBlocksPerEvent or the rest of the
        // encounter's tracked allowance, e.g. 40 per event, 100 allowed and 80 tracked gives 20;
        // zero or less means no columns.
        int budget = Math.min(cfg.terrainMaxBlocksPerEvent.get(),
                cfg.terrainMaxTrackedBlocks.get() - saved.count(e.id));
        // Up to 8 tries, ending early once the budget is spent.
        for (int i = 0; i < 8 && budget > 0; i++) {
            double a = level.f_46441_.m_188500_() * Math.PI * 2;
            // Spots lie 6 to 18 blocks from the player, kept 4 blocks inside the arena bounds.
            double r = 6 + level.f_46441_.m_188500_() * 12;
            Vec3 p = e.bounds.clampInterior(player.m_20182_().m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r), 4);
            int x = (int) Math.floor(p.f_82479_), z = (int) Math.floor(p.f_82481_);
            // Skip spots within four blocks of the player.
            if (player.m_20275_(x + 0.5, player.m_20186_(), z + 0.5) < 16) continue;
            // Planned height is 15, 20, 25, 30 or 35, cut to the remaining budget; e.g. budget 20
            // and a roll giving 30 becomes 20, leaving 0 and ending the loop.
            int height = Math.min((3 + level.f_46441_.m_188503_(5)) * 5, budget);
            columns.add(new int[] {x, ArenaGenerator.groundY(level, e.bounds, x, z), z, height});
            budget -= height;
        }
        // With no columns nothing is queued, though tick still advances nextEvent.
        if (columns.isEmpty()) return;
        int warn = cfg.attackWarningTicks.get() + 10;
        st.pending.add(new Pending(warn, progress -> {
            for (int[] c : columns) {
                level.m_8767_(ParticleTypes.f_123760_, c[0] + 0.5, c[1] + 0.5, c[2] + 0.5,
                        AttackFx.scaled(10), 0.4, 1.0, 0.4, 0.3);
                level.m_8767_(ParticleTypes.f_123755_, c[0] + 0.5, c[1] + 0.2, c[2] + 0.5, 2, 0.3, 0.1, 0.3, 0.01);
            }
        }, () -> {
            for (int[] c : columns) {
                for (int k = 0; k < c[3]; k++) {
                    BlockPos bp = new BlockPos(c[0], c[1] + k, c[2]);
                    // A column stops 3 blocks below the arena top or at the first cell that fails
                    // canPlace, so it can be shorter than the budgeted height.
                    if (bp.m_123342_() >= e.bounds.maxY() - 3) break;
                    if (!canPlace(level, bp)) break;
                    level.m_7731_(bp, PILLAR, 3);
                    // Each placed block is recorded for onEnd and due for removal after the
                    // restore delay plus a random 0 to 59 ticks.
                    saved.add(e.id, bp.m_121878_());
                    st.restoreAt.put(bp.m_121878_(), e.ticks
                            + cfg.terrainRestoreDelayTicks.get() + level.f_46441_.m_188503_(60));
                }
                // The sound plays for every column, even one where no block was placed.
                level.m_5594_(null, new BlockPos(c[0], c[1], c[2]), SoundEvents.f_144108_,
                        SoundSource.HOSTILE, 2, 0.5f);
            }
        }));
    }

    /**
     * Placement needs the block-state check to pass and no entity overlapping the one-block box.
     */
    private static boolean canPlace(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_() && level.m_45976_(Entity.class, new AABB(pos)).isEmpty();
    }

    /**
     * Clears at most 200 due positions per call; entries not yet due are skipped without using the
     * budget, and the saved record is removed whether or not the block was still a pillar.
     */
    private void restoreDue(ServerLevel level, Encounter e, State st) {
        if (st.restoreAt.isEmpty()) return;
        TerrainSavedData saved = TerrainSavedData.get(level);
        int budget = 200;
        Iterator<Map.Entry<Long, Integer>> it = st.restoreAt.entrySet().iterator();
        while (it.hasNext() && budget > 0) {
            Map.Entry<Long, Integer> en = it.next();
            if (en.getValue() > e.ticks) continue;
            BlockPos pos = BlockPos.m_122022_(en.getKey());
            if (level.m_8055_(pos).m_60713_(Blocks.f_50723_)) {
                level.m_46961_(pos, false); // break without drops
            }
            saved.remove(e.id, en.getKey());
            it.remove();
            budget--;
        }
    }
}
