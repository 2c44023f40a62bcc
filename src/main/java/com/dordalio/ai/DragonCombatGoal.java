/*
 * Drives the dragon through a tick-by-tick state machine: m_8037_ counts every cooldown down, then
 * dispatches on the current state, and each handler steers or hovers the dragon, draws telegraphs
 * through AttackFx, deals damage through DamageUtil and switches state with enter. ORBIT is the
 * hub, trying dive, charged blast and beam in that priority once majorGap reaches 0, while
 * fireballs ignore majorGap. Each major ability resets its own cooldown and ends in finishMajor,
 * the dive only after passing through RECOVER. The anchor and hitSet fields carry the impact point
 * and the already-hit entities between the ticks of one attack.
 */
package com.dordalio.ai;

import com.dordalio.combat.DamageUtil;
import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.ArenaBounds;
import com.dordalio.entity.GodDragonEntity;
import com.dordalio.entity.projectile.GodFireballEntity;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The dragon's combat brain: a state machine of orbital flight, three ranged
 * options (fireball / charged ground-blast / sweeping fire-beam) and a dive
 * attack, chosen by per-ability cooldowns.
 */
public class DragonCombatGoal extends Goal {
    /**
     * Passed to the fireball as its speed and also used to estimate flight time for the aim lead.
     */
    private static final double FIREBALL_SPEED = 1.2;
    /**
     * Length of the damaging beam phase in ticks, counted from entering BEAM_FIRE.
     */
    private static final int BEAM_TICKS = 40;
    private static final double DIVE_SHOCK_RADIUS = 7.0;

    /**
     * BEAM_AIM→BEAM_FIRE and DIVE_ASCEND→DIVE_TELEGRAPH→DIVE_PLUNGE→RECOVER are fixed sequences;
     * BLAST_CHARGE is a single state; every path leads back to ORBIT.
     */
    private enum State { ORBIT, BLAST_CHARGE, BEAM_AIM, BEAM_FIRE, DIVE_ASCEND, DIVE_TELEGRAPH, DIVE_PLUNGE, RECOVER }

    private final GodDragonEntity dragon;
    private State state = State.ORBIT;
    /**
     * Reset to 0 by enter and incremented before dispatch, so the first handler call in a new
     * state sees 1.
     */
    private int stateTicks;

    /**
     * Each cooldown drops by one per m_8037_ call and stops at 0; the starting values stagger the
     * first use of each ability.
     */
    private int fireballCd = 40; // short opening delay
    private int blastCd = 100;
    private int beamCd = 160;
    private int diveCd = 240;
    /**
     * Gates only the three major abilities, not fireballs; finishMajor sets it back to 60.
     */
    private int majorGap = 60; // breathing room between major abilities

    /**
     * Re-rolled every 120 ticks while orbiting; orbitDir is ±1 and sets which way orbitAngle
     * advances.
     */
    private double orbitAngle;
    private double orbitDir = 1;
    private double orbitRadius = 28;
    private double orbitAlt = 18;

    /**
     * anchor is the blast or dive impact point, fixed when that attack begins; lastPos is the
     * position recorded at the previous unstick check.
     */
    private Vec3 anchor = Vec3.f_82478_;
    private Vec3 lastPos = Vec3.f_82478_;
    /**
     * UUIDs already damaged by the current beam or dive, so each entity is struck at most once per
     * attack.
     */
    private final Set<UUID> hitSet = new HashSet<>();

    public DragonCombatGoal(GodDragonEntity dragon) {
        this.dragon = dragon;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Active only while a target exists, that target's m_6084_ is true and the dragon's
        // m_21224_ is false.
        LivingEntity t = dragon.m_5448_();
        return t != null && t.m_6084_() && !dragon.m_21224_();
    }

    @Override
    public boolean m_8045_() {
        // Continuing uses exactly the start condition.
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        // Each activation restarts in ORBIT at a random angle; sampling lastPos here means the
        // first stuck check compares against the current position.
        state = State.ORBIT;
        stateTicks = 0;
        orbitAngle = dragon.m_217043_().m_188500_() * Math.PI * 2;
        lastPos = dragon.m_20182_();
    }

    private double speed() {
        return DordalioConfig.SERVER.dragonFlightSpeed.get();
    }

    private int warn() {
        return DordalioConfig.SERVER.attackWarningTicks.get();
    }

    private void enter(State s) {
        state = s;
        stateTicks = 0;
    }

    private void finishMajor() {
        majorGap = 60;
        enter(State.ORBIT);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = dragon.m_5448_();
        // Without a target or a server level nothing advances, not even the cooldowns.
        if (target == null || !(dragon.m_9236_() instanceof ServerLevel level)) return;
        stateTicks++;

        if (fireballCd > 0) fireballCd--;
        if (blastCd > 0) blastCd--;
        if (beamCd > 0) beamCd--;
        if (diveCd > 0) diveCd--;
        if (majorGap > 0) majorGap--;

        switch (state) {
            case ORBIT -> tickOrbit(level, target);
            case BLAST_CHARGE -> tickBlast(level);
            case BEAM_AIM -> tickBeamAim(level, target);
            case BEAM_FIRE -> tickBeamFire(level, target);
            case DIVE_ASCEND -> tickDiveAscend(level, target);
            case DIVE_TELEGRAPH -> tickDiveTelegraph(level, target);
            case DIVE_PLUNGE -> tickDivePlunge(level);
            case RECOVER -> tickRecover(target);
        }

        // Because this runs after the handler, a tick that just called enter (stateTicks 0) also
        // triggers the stuck check.
        if (stateTicks % 30 == 0) unstick();
    }

    private Vec3 orbitPoint(LivingEntity target, double altitude) {
        Vec3 p = target.m_20182_().m_82520_(Math.cos(orbitAngle) * orbitRadius, altitude,
                Math.sin(orbitAngle) * orbitRadius);
        // The orbit point lies on a circle of orbitRadius around the target, raised by altitude,
        // then pulled inside the arena with a margin of 14.
        p = dragon.clampToArena(p, 14);
        // Keep the orbit point at least 8 blocks above the arena floor.
        ArenaBounds b = dragon.arenaBounds();
        if (b != null && p.f_82480_ < b.minY() + 8) p = new Vec3(p.f_82479_, b.minY() + 8, p.f_82481_);
        return p;
    }

    private void tickOrbit(ServerLevel level, LivingEntity target) {
        // At 0.025 radians per tick a full circle takes about 251 ticks.
        orbitAngle += 0.025 * orbitDir;
        // The radius is re-rolled into [20, 42) and the altitude into [12, 30), with a 30% chance
        // of reversing direction.
        if (stateTicks % 120 == 0) {
            RandomSource r = dragon.m_217043_();
            orbitRadius = 20 + r.m_188500_() * 22;
            orbitAlt = 12 + r.m_188500_() * 18;
            if (r.m_188501_() < 0.3f) orbitDir = -orbitDir;
        }
        // Altitude bobs ±5 around orbitAlt on a sine of f_19797_, with a period of about 126
        // ticks.
        double alt = orbitAlt + Math.sin(dragon.f_19797_ * 0.05) * 5;
        dragon.steerTo(orbitPoint(target, alt), speed() * 0.8, 0.12);
        dragon.faceTowards(target.m_146892_(), 6);

        double dist = dragon.m_20270_(target);

        // Dive beats blast, and blast beats beam. If only the beam is ready and the target is
        // beyond beamLength, control falls through to the fireball check.
        if (majorGap <= 0) {
            if (diveCd <= 0) {
                enter(State.DIVE_ASCEND);
                return;
            }
            if (blastCd <= 0) {
                // The blast point is where the target stands now, so leaving the disc during the
                // charge avoids it.
                anchor = target.m_20182_();
                level.m_5594_(null, BlockPos.m_274446_(anchor), SoundEvents.f_11736_,
                        SoundSource.HOSTILE, 6, 0.6f);
                enter(State.BLAST_CHARGE);
                return;
            }
            if (beamCd <= 0 && dist < DordalioConfig.SERVER.beamLength.get()) {
                level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11894_,
                        SoundSource.HOSTILE, 6, 0.8f);
                enter(State.BEAM_AIM);
                return;
            }
        }

        // The early returns above mean no fireball is fired on the tick a major ability starts.
        if (fireballCd <= 0 && dist < 90) {
            shootFireball(level, target);
            fireballCd = DordalioConfig.SERVER.fireballCooldown.get();
        }
    }

    private void shootFireball(ServerLevel level, LivingEntity target) {
        Vec3 from = dragon.m_146892_().m_82549_(dragon.m_20154_().m_82490_(3.0));
        Vec3 eye = target.m_146892_();
        // Mild lead so a moving target must still dodge: aim ahead of their velocity.
        double lead = Math.min(20, from.m_82554_(eye) / FIREBALL_SPEED) * 0.5;
        Vec3 aim = eye.m_82549_(target.m_20184_().m_82490_(lead));
        GodFireballEntity.shoot(level, dragon, from, aim.m_82546_(from), FIREBALL_SPEED);
        level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11896_,
                SoundSource.HOSTILE, 4, 0.8f);
    }

    // ------------------------------------------------------------------
    // Charged blast: charge over a marked disc, then an area burst
    // ------------------------------------------------------------------
    private void tickBlast(ServerLevel level) {
        dragon.hover();
        dragon.faceTowards(anchor.m_82520_(0, 1, 0), 8);
        // The charge lasts twice the warning time, and the disc fill is stateTicks/charge; e.g.
        // with a warning of 20 the charge is 40 and the disc is half filled at tick 20.
        int charge = warn() * 2;
        double radius = DordalioConfig.SERVER.blastRadius.get();

        if (stateTicks % 4 == 0) {
            AttackFx.warningDisc(level, anchor, radius, Math.min(1.0, stateTicks / (double) charge),
                    ParticleTypes.f_123744_, ParticleTypes.f_123745_);
        }
        if (stateTicks >= charge) {
            // A fresh empty set excludes nobody, unlike the dive shockwave, which passes the
            // shared hitSet.
            DamageUtil.area(level, dragon, dragon, anchor, radius,
                    DordalioConfig.SERVER.physicalDamage.get().floatValue(),
                    DordalioConfig.SERVER.magicalDamage.get().floatValue(), 1.2, new HashSet<>());
            AttackFx.burst(level, anchor, radius);
            level.m_5594_(null, BlockPos.m_274446_(anchor), SoundEvents.f_11913_,
                    SoundSource.HOSTILE, 5, 0.7f);
            blastCd = DordalioConfig.SERVER.chargedBlastCooldown.get();
            finishMajor();
        }
    }

    // ------------------------------------------------------------------
    // Fire beam: aim a warning line, then sweep damage along it
    // ------------------------------------------------------------------
    private Vec3 beamStart() {
        return dragon.m_146892_().m_82549_(dragon.m_20154_().m_82490_(2.5));
    }

    private void tickBeamAim(ServerLevel level, LivingEntity target) {
        dragon.hover();
        dragon.faceTowards(target.m_146892_(), 10);
        if (stateTicks % 3 == 0) {
            Vec3 s = beamStart();
            Vec3 look = dragon.m_20154_();
            // Eight markers, 2 apart, trace the first 16 units of the current aim line.
            for (int i = 1; i <= 8; i++) {
                Vec3 p = s.m_82549_(look.m_82490_(i * 2.0));
                level.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            }
        }
        if (stateTicks >= warn()) {
            // Clearing here, rather than on entering BEAM_AIM, resets hit tracking right before
            // damage can happen.
            hitSet.clear();
            enter(State.BEAM_FIRE);
        }
    }

    private void tickBeamFire(ServerLevel level, LivingEntity target) {
        dragon.hover();
        // Start and end are recomputed every tick below, so the damage line follows the new
        // facing.
        dragon.faceTowards(target.m_146892_(), 2.5f); // slow sweep

        double length = DordalioConfig.SERVER.beamLength.get();
        Vec3 start = beamStart();
        Vec3 end = start.m_82549_(dragon.m_20154_().m_82490_(length));

        if (stateTicks % 2 == 0) {
            // The step is 1/20 of the beam, so the 20 points run from 5% to 100% of its length,
            // with an extra marker at every fourth point.
            Vec3 step = end.m_82546_(start).m_82490_(0.05);
            for (int i = 1; i <= 20; i++) {
                Vec3 p = start.m_82549_(step.m_82490_(i));
                level.m_8767_(ParticleTypes.f_123745_, p.f_82479_, p.f_82480_, p.f_82481_, 1,
                        0.15, 0.15, 0.15, 0);
                if (i % 4 == 0) level.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
            }
        }

        float magic = DordalioConfig.SERVER.magicalDamage.get().floatValue();
        // A broad box around the segment, grown by 3, finds candidates; each candidate's own box,
        // grown by 0.8, must then intersect the exact start-to-end segment.
        AABB searchBox = new AABB(start, end).m_82400_(3.0);
        for (LivingEntity t : DamageUtil.targetsIn(level, searchBox, dragon)) {
            if (hitSet.contains(t.m_20148_())) continue;
            AABB box = t.m_20191_().m_82400_(0.8);
            if (box.m_82371_(start, end).isPresent()) {
                hitSet.add(t.m_20148_());
                DamageUtil.hitMagic(t, dragon, dragon, magic);
            }
        }

        if (stateTicks >= BEAM_TICKS) {
            beamCd = DordalioConfig.SERVER.beamCooldown.get();
            finishMajor();
        }
    }

    // ------------------------------------------------------------------
    // Dive: climb above the target, hang to telegraph, plunge, shockwave
    // ------------------------------------------------------------------
    private void tickDiveAscend(ServerLevel level, LivingEntity target) {
        ArenaBounds b = dragon.arenaBounds();
        // The climb ceiling is 10 below the arena top, or target height +34 when there are no
        // bounds; the climb point sits 12 to one side of the target.
        double maxY = b != null ? b.maxY() - 10 : target.m_20186_() + 34;
        double y = Math.min(target.m_20186_() + 34, maxY);
        Vec3 p = dragon.clampToArena(
                new Vec3(target.m_20185_() + 12, y, target.m_20189_()),
                14);
        dragon.steerTo(p, speed(), 0.15);
        dragon.faceTowards(target.m_146892_(), 8);

        // The dive proceeds once the dragon is within 3 of the climb height or after 80 ticks, so
        // a blocked climb cannot stall it.
        if (dragon.m_20186_() >= p.f_82480_ - 3 || stateTicks > 80) {
            level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11894_,
                    SoundSource.HOSTILE, 6, 0.6f);
            enter(State.DIVE_TELEGRAPH);
        }
    }

    private void tickDiveTelegraph(ServerLevel level, LivingEntity target) {
        dragon.hover();
        dragon.faceTowards(target.m_146892_(), 12);
        if (stateTicks % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123744_, dragon.m_20185_(), dragon.m_20186_() + 1.5, dragon.m_20189_(),
                    AttackFx.scaled(10), 1.8, 1.2, 1.8, 0.05);
        }
        if (stateTicks >= warn()) {
            // The impact point projects the target 8 ticks ahead along its m_20184_, is fixed at
            // this moment, and is clamped with a margin of 4.
            Vec3 predicted = target.m_20182_().m_82549_(target.m_20184_().m_82490_(8));
            anchor = dragon.clampToArena(predicted, 4);
            hitSet.clear();
            enter(State.DIVE_PLUNGE);
        }
    }

    private void tickDivePlunge(ServerLevel level) {
        dragon.steerTo(anchor, speed() * 2.2, 0.35);
        dragon.faceTowards(anchor, 30);

        float phys = DordalioConfig.SERVER.physicalDamage.get().floatValue();
        float magic = DordalioConfig.SERVER.magicalDamage.get().floatValue();
        for (LivingEntity t : DamageUtil.targetsIn(level, dragon.m_20191_().m_82400_(2.0), dragon)) {
            // hitSet.add returns false for repeats, so contact damage lands once per dive, and
            // knockback applies only when hitBoth returns true.
            if (hitSet.add(t.m_20148_()) && DamageUtil.hitBoth(t, dragon, dragon, phys, magic)) {
                DamageUtil.knockback(t, dragon.m_20182_(), 1.4, 0.4);
            }
        }

        boolean arrived = dragon.m_20182_().m_82557_(anchor) < 36.0;
        // The plunge ends near the anchor, on f_19862_ or f_19863_, or after 80 ticks, whichever
        // comes first.
        if (arrived || dragon.f_19862_ || dragon.f_19863_ || stateTicks > 80) {
            // The shockwave receives the same hitSet that the contact hits filled.
            DamageUtil.area(level, dragon, dragon, dragon.m_20182_(), DIVE_SHOCK_RADIUS,
                    phys, magic, 1.5, hitSet);
            AttackFx.burst(level, dragon.m_20182_(), DIVE_SHOCK_RADIUS);
            level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11913_,
                    SoundSource.HOSTILE, 5, 0.6f);
            diveCd = DordalioConfig.SERVER.diveCooldown.get();
            enter(State.RECOVER);
        }
    }

    private void tickRecover(LivingEntity target) {
        // Flies back toward an orbit point at altitude 20 for 40 ticks before finishMajor returns
        // control to ORBIT.
        dragon.steerTo(orbitPoint(target, 20), speed(), 0.1);
        dragon.faceTowards(target.m_146892_(), 6);
        if (stateTicks >= 40) finishMajor();
    }

    /** Bail out of a state that left the dragon wedged against terrain. */
    private void unstick() {
        Vec3 pos = dragon.m_20182_();
        // Only the steering states are checked, because the hover states stay in place.
        boolean moving = state == State.ORBIT || state == State.RECOVER || state == State.DIVE_ASCEND;
        if (moving && pos.m_82557_(lastPos) < 4.0) {
            // Jumps the orbit angle by 90 to 270 degrees, reverses direction and sets m_20256_ to
            // a vector aimed at a point 25 above the arena centre, scaled to 0.8.
            orbitAngle += Math.PI * (0.5 + dragon.m_217043_().m_188500_());
            orbitDir = -orbitDir;
            ArenaBounds b = dragon.arenaBounds();
            if (b != null) {
                Vec3 toCenter = b.center().m_82520_(0, 25, 0).m_82546_(pos).m_82541_().m_82490_(0.8);
                dragon.m_20256_(toCenter);
            }
        }
        // Recorded at every check, stuck or not, so each check compares against the previous one.
        lastPos = pos;
    }
}
