/*
 * Runs the boss's fight as a per-tick state machine: m_8037_ first counts every cooldown down,
 * then runs the one tick method for the current state. CHASE handles movement, melee and
 * teleporting. Once majorGap is zero, CHASE starts at most one major ability per tick, in priority
 * order. Each ability passes through its own warning and execution states and ends in finishMajor,
 * which sets majorGap and returns to CHASE. anchor, chargeEnd, strikes and hitSet carry data
 * between the states of one attack. stateTicks restarts at each enter, so every state times
 * itself.
 */
package com.dordalio.ai;

import com.dordalio.combat.DamageUtil;
import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.EncounterPhase;
import com.dordalio.entity.DordalioTheGodEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Combat behaviour from the GOD_UNLEASHED phase on. Telegraphed attacks:
 * <ul>
 *   <li>CHASE — flies toward the target and hovers once in reach, swinging in melee.</li>
 *   <li>SLAM — rises above the target, then crashes down onto a ground point (radial blast + ring waves).</li>
 *   <li>CHARGE — warned line dive through the target.</li>
 *   <li>AREA — warned blast around the point where he stood.</li>
 *   <li>LIGHTNING (raging) — warned storm of bolts.</li>
 *   <li>TELEPORT — jumps close to a far-away target.</li>
 * </ul>
 * Cooldowns and damage numbers are read from the server config.
 */
public class DordalioCombatGoal extends Goal {

    /**
     * CHASE is the hub. Every other state is entered from CHASE or from the previous step of the
     * same attack, and leads back to CHASE; the slam goes SLAM_RISE, SLAM_FALL, then GROUNDED.
     */
    private enum State { CHASE, SLAM_RISE, SLAM_FALL, GROUNDED, CHARGE_WARN, CHARGE_RUN, AREA_WARN, LIGHTNING_WARN }

    /**
     * Used for both the slam's warning disc and its damage area, so the telegraph matches the area
     * that gets hit.
     */
    private static final double SLAM_RADIUS = 10.0;

    private final DordalioTheGodEntity dordalio;

    private State state = State.CHASE;
    /**
     * Ticks since the last enter. It is incremented before dispatch, so a state's first tick sees
     * 1.
     */
    private int stateTicks;
    // cooldowns (ticks); initial values stagger the opening moves
    private int meleeCd;
    /**
     * m_8056_ doesn't reset these, so the stagger applies only on the first start. No major
     * attempt happens in the first 40 ticks; then lightning (only while raging) is ready at 80,
     * charge at 100, slam at 120 and area at 160.
     */
    private int slamCd = 120;
    private int areaCd = 160;
    private int chargeCd = 100;
    private int teleportCd = 60;
    private int lightningCd = 80;
    private int majorGap = 40;           // global gap between big abilities

    // attack state
    private Vec3 anchor = Vec3.f_82478_; // ground point for slam / area
    /**
     * Dive destination, fixed in tickChargeWarn when the warning ends.
     */
    private Vec3 chargeEnd = Vec3.f_82478_;
    /**
     * The lightning points: the target's position plus three random points around it. They stay
     * fixed for the whole warning.
     */
    private final List<Vec3> strikes = new ArrayList<>();
    /**
     * UUIDs already hit by the current slam or charge, so each entity is hit once per attack. It
     * is cleared on entering SLAM_FALL and CHARGE_RUN; area and lightning use fresh sets instead.
     */
    private final Set<UUID> hitSet = new HashSet<>();

    public DordalioCombatGoal(DordalioTheGodEntity dordalio) {
        this.dordalio = dordalio;
        // Claiming MOVE and LOOK keeps the goal selector from running another goal with either
        // flag alongside this one.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = dordalio.m_5448_();
        // Beyond the target and entity checks, the goal stays off until the encounter phase
        // reaches GOD_UNLEASHED.
        return t != null && t.m_6084_() && !dordalio.m_20159_() && !dordalio.m_21224_()
                && dordalio.getPhase().atLeast(EncounterPhase.GOD_UNLEASHED);
    }

    /**
     * Reusing the start condition stops the goal as soon as any part of it fails, for example when
     * the target is gone.
     */
    @Override public boolean m_8045_() { return m_8036_(); }
    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8056_() {
        // Always restarts in CHASE, so an attack cut short by m_8041_ never resumes midway;
        // cooldowns and majorGap carry over.
        state = State.CHASE;
        stateTicks = 0;
        dordalio.m_20242_(true);
    }

    @Override
    public void m_8041_() {
        // Undoes the m_20242_ call from m_8056_, and stops any m_21573_ movement that tickGrounded
        // started.
        dordalio.m_20242_(false);
        dordalio.m_21573_().m_26573_();
    }

    // ====================== derived stats ======================

    private double speed() { return DordalioConfig.SERVER.dordalioFlightSpeed.get() * dordalio.speedScale(); }
    private int warn() { return DordalioConfig.SERVER.attackWarningTicks.get(); }
    /**
     * Scales by cooldownScale, truncates, and floors at 5 ticks. For example, base 100 with scale
     * 0.75 gives 75, while base 40 with scale 0.1 gives 4, raised to 5.
     */
    private int cd(int base) { return Math.max(5, (int) (base * dordalio.cooldownScale())); }
    private float scaled(double base) { return (float) (base * dordalio.damageScale()); }

    /**
     * Every state change goes through here, so each state's stateTicks starts from zero.
     */
    private void enter(State s) {
        state = s;
        stateTicks = 0;
    }

    /**
     * Every major ability ends here. It restores m_20242_(true), which the slam turned off, and
     * enforces the breather.
     */
    private void finishMajor() {
        majorGap = cd(40);      // pause before the next major ability
        dordalio.m_20242_(true);
        enter(State.CHASE);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = dordalio.m_5448_();
        // Off the server nothing runs, and no cooldown or state timer advances.
        if (target == null || !(dordalio.m_9236_() instanceof ServerLevel level)) return;
        stateTicks++;

        // Each counter stops at 0, so a ready ability stays ready until it is used.
        if (meleeCd > 0) meleeCd--;
        if (slamCd > 0) slamCd--;
        if (areaCd > 0) areaCd--;
        if (chargeCd > 0) chargeCd--;
        if (teleportCd > 0) teleportCd--;
        if (lightningCd > 0) lightningCd--;
        if (majorGap > 0) majorGap--;

        switch (state) {
            case CHASE -> tickChase(level, target);
            case SLAM_RISE -> tickSlamRise(level, target);
            case SLAM_FALL -> tickSlamFall(level);
            case GROUNDED -> tickGrounded(target);
            case CHARGE_WARN -> tickChargeWarn(level, target);
            case CHARGE_RUN -> tickChargeRun(level);
            case AREA_WARN -> tickAreaWarn(level);
            case LIGHTNING_WARN -> tickLightningWarn(level);
        }
    }

    // ====================== CHASE ======================

    private void tickChase(ServerLevel level, LivingEntity target) {
        double dist = dordalio.m_20270_(target);

        // movement: close in on the target, hover once in reach
        if (dist > 2.8) {
            // Aims one block above the target's position, passed through clampToArena. Within 2.8
            // it hovers instead.
            dordalio.steerTo(dordalio.clampToArena(target.m_20182_().m_82520_(0, 1.0, 0), 3), speed(), 0.2);
        } else {
            dordalio.hover();
        }
        dordalio.faceTowards(target.m_146892_(), 25f);

        // melee
        tryMelee(target);

        // teleport next to a far-away target
        if (teleportCd <= 0 && dist > 32 && teleportNear(level, target)) {
            // Teleport is checked before majorGap, so it can fire during the breather. Success
            // returns early, so no major ability starts the same tick. Failure leaves teleportCd
            // at 0, so it retries next tick.
            teleportCd = cd(DordalioConfig.SERVER.teleportCooldown.get());
            return;
        }

        if (majorGap > 0) return; // mandatory breather after every big ability

        // major abilities — first ready one in priority order
        if (dordalio.isRaging() && lightningCd <= 0) {
            // Lightning ignores distance. Otherwise distance picks the attack. At 12 with area and
            // slam both ready, area wins; at 20 only slam fits (area needs under 16); at 30 only
            // charge fits (8 to 45).
            beginLightning(target);
        } else if (areaCd <= 0 && dist < 16) {
            // The blast centres on where the boss stands, not on the target.
            anchor = dordalio.m_20182_();
            level.m_5594_(null, dordalio.m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 5f, 0.6f);
            enter(State.AREA_WARN);
        } else if (slamCd <= 0 && dist < 25) {
            enter(State.SLAM_RISE);
        } else if (chargeCd <= 0 && dist > 8 && dist < 45) {
            enter(State.CHARGE_WARN);
        }
    }

    /** @return true if melee triggered this tick. */
    private boolean tryMelee(LivingEntity target) {
        if (meleeCd > 0) return false;
        // Melee needs the boss's box, grown by 1.8, to touch the target's box.
        if (!dordalio.m_20191_().m_82400_(1.8).m_82381_(target.m_20191_())) return false;
        dordalio.m_6674_(InteractionHand.MAIN_HAND);
        float dmg = scaled(DordalioConfig.SERVER.dordalioMeleeDamage.get());
        if (DamageUtil.hitPhysical(target, dordalio, dmg)) {
            DamageUtil.knockback(target, dordalio.m_20182_(), 1.2, 0.3);
        }
        // The cooldown is set even when hitPhysical reports no hit, and knockback follows only a
        // landed hit.
        meleeCd = cd(DordalioConfig.SERVER.meleeCooldown.get());
        return true;
    }

    /**
     * Makes up to 10 tries at a random spot 5 to 9 blocks out around the target and 1 to 5 above
     * it. It takes the first spot where level.m_45756_ passes for the boss's box moved there, and
     * returns false once all tries fail.
     */
    private boolean teleportNear(ServerLevel level, LivingEntity target) {
        for (int attempt = 0; attempt < 10; attempt++) {
            double a = dordalio.m_217043_().m_188500_() * Math.PI * 2;
            double r = 5 + dordalio.m_217043_().m_188500_() * 4;
            Vec3 p = dordalio.clampToArena(target.m_20182_().m_82520_(Math.cos(a) * r,
                    1 + dordalio.m_217043_().m_188500_() * 4, Math.sin(a) * r), 4);
            AABB moved = dordalio.m_20191_().m_82386_(p.f_82479_ - dordalio.m_20185_(), p.f_82480_ - dordalio.m_20186_(), p.f_82481_ - dordalio.m_20189_());
            if (level.m_45756_(dordalio, moved)) {
                // Effects play at both the departure and arrival points.
                level.m_8767_(ParticleTypes.f_123789_, dordalio.m_20185_(), dordalio.m_20186_() + 1, dordalio.m_20189_(),
                        AttackFx.scaled(40), 0.5, 1, 0.5, 0.2);
                level.m_5594_(null, dordalio.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 3f, 0.7f);
                dordalio.m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, dordalio.m_146908_(), dordalio.m_146909_());
                dordalio.m_20256_(Vec3.f_82478_);
                level.m_8767_(ParticleTypes.f_123789_, p.f_82479_, p.f_82480_ + 1, p.f_82481_,
                        AttackFx.scaled(40), 0.5, 1, 0.5, 0.2);
                level.m_5594_(null, BlockPos.m_274446_(p), SoundEvents.f_11852_, SoundSource.HOSTILE, 3f, 0.7f);
                return true;
            }
        }
        return false;
    }

    // ====================== SLAM ======================

    private void tickSlamRise(ServerLevel level, LivingEntity target) {
        // Climbs toward 11 above the target at 1.2 times normal speed, while the ground disc fills
        // over warn() ticks.
        Vec3 above = dordalio.clampToArena(target.m_20182_().m_82520_(0, 11, 0), 6);
        dordalio.steerTo(above, speed() * 1.2, 0.25);
        dordalio.faceTowards(target.m_146892_(), 25f);

        // ground telegraph grows as the warning completes
        if (stateTicks % 4 == 0) {
            AttackFx.warningDisc(level, target.m_20182_(), SLAM_RADIUS,
                    Math.min(1.0, stateTicks / (double) warn()),
                    ParticleTypes.f_123744_, ParticleTypes.f_123797_);
        }

        // The dive starts once the boss is within 2 of the goal height and past half the warning,
        // or after warn()+30 ticks regardless. With warn 40, the earliest is tick 21 and the
        // latest tick 71.
        boolean high = Math.abs(dordalio.m_20186_() - above.f_82480_) < 2.0 && stateTicks > warn() / 2;
        if (high || stateTicks > warn() + 30) {
            // The landing point is locked here, so the dive doesn't track a target that moves
            // after this tick.
            anchor = target.m_20182_();
            hitSet.clear();
            level.m_5594_(null, dordalio.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 4f, 1.2f);
            enter(State.SLAM_FALL);
        }
    }

    private void tickSlamFall(ServerLevel level) {
        // Fixed dive speed of 2.2, not scaled by speedScale, unlike the charge.
        dordalio.steerTo(anchor, 2.2, 0.5);
        dordalio.faceTowards(anchor, 30f);
        boolean landed = dordalio.m_20096_() || dordalio.f_19863_ || dordalio.m_20182_().m_82557_(anchor) < 6;
        // Besides the landing checks, the impact triggers after 40 ticks even if the boss never
        // touched down.
        if (landed || stateTicks > 40) {
            // slamDamage goes in the first damage slot with 0 in the second; the area blast uses
            // the opposite slots.
            DamageUtil.area(level, dordalio, dordalio, dordalio.m_20182_(), SLAM_RADIUS,
                    scaled(DordalioConfig.SERVER.slamDamage.get()), 0f, 1.8, hitSet);
            AttackFx.burst(level, dordalio.m_20182_(), SLAM_RADIUS);
            AttackFx.ring(level, dordalio.m_20182_(), 4, ParticleTypes.f_123796_, 30);
            AttackFx.ring(level, dordalio.m_20182_(), 8, ParticleTypes.f_123796_, 50);
            level.m_5594_(null, dordalio.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 5f, 0.6f);
            // The cooldown starts at impact, so the grounded period counts against it.
            slamCd = cd(DordalioConfig.SERVER.slamCooldown.get());
            dordalio.m_20242_(false); // grounded for a while after landing
            enter(State.GROUNDED);
        }
    }

    // ====================== GROUNDED (post-slam) ======================

    /** Crash-landed: walks and swings on foot for a few seconds, then lifts off again. */
    private void tickGrounded(LivingEntity target) {
        // Reapplied every tick while on foot; pathing and looking use m_21573_ and m_21563_
        // instead of the flight helpers.
        dordalio.m_20242_(false);
        dordalio.m_21573_().m_5624_(target, 1.3);
        dordalio.m_21563_().m_24960_(target, 30f, 30f);
        tryMelee(target);
        // On the 101st grounded tick it stops pathing, restores flight, gives an upward push and
        // hands over to finishMajor.
        if (stateTicks > 100) {
            dordalio.m_21573_().m_26573_();
            dordalio.m_20242_(true);
            dordalio.m_20334_(0, 0.9, 0);
            finishMajor();
        }
    }

    // ====================== CHARGE ======================

    private void tickChargeWarn(ServerLevel level, LivingEntity target) {
        dordalio.hover();
        dordalio.faceTowards(target.m_146892_(), 30f);
        if (stateTicks % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123809_, dordalio.m_20185_(), dordalio.m_20186_() + 1.5, dordalio.m_20189_(),
                    AttackFx.scaled(12), 0.8, 1, 0.8, 0.3);
        }
        // Aims through the target's position at the end of the warning and 10 beyond it. With the
        // boss at x=0 and the target at x=20, chargeEnd sits at x=30, before clamping.
        if (stateTicks >= warn()) {
            Vec3 targetPos = target.m_20182_().m_82520_(0, 1.0, 0);
            Vec3 dir = targetPos.m_82546_(dordalio.m_20182_()).m_82541_();
            chargeEnd = dordalio.clampToArena(targetPos.m_82549_(dir.m_82490_(10.0)), 3);
            hitSet.clear();
            enter(State.CHARGE_RUN);
        }
    }

    private void tickChargeRun(ServerLevel level) {
        dordalio.steerTo(chargeEnd, 2.0 * dordalio.speedScale(), 0.4);
        dordalio.faceTowards(chargeEnd, 40f);
        float dmg = scaled(DordalioConfig.SERVER.dordalioMeleeDamage.get());
        // hitSet.add runs first, so an entity is spent on its first contact even when hitPhysical
        // fails.
        for (LivingEntity t : DamageUtil.targetsIn(level, dordalio.m_20191_().m_82400_(1.4), dordalio)) {
            if (hitSet.add(t.m_20148_()) && DamageUtil.hitPhysical(t, dordalio, dmg)) {
                DamageUtil.knockback(t, dordalio.m_20182_(), 1.6, 0.4);
            }
        }
        // The run ends when m_82557_ to chargeEnd drops under 16, on f_19862_, or after 40 ticks.
        if (dordalio.m_20182_().m_82557_(chargeEnd) < 16 || dordalio.f_19862_ || stateTicks > 40) {
            chargeCd = cd(DordalioConfig.SERVER.diveCooldown.get());
            finishMajor();
        }
    }

    // ====================== AREA ======================

    private void tickAreaWarn(ServerLevel level) {
        dordalio.hover();
        double radius = DordalioConfig.SERVER.blastRadius.get() + 4; // configured blast radius plus margin
        // the warning lasts 1.5x the normal telegraph
        int total = (int) (warn() * 1.5);
        // Horizontal position comes from anchor, but height follows the boss's current y.
        Vec3 center = new Vec3(anchor.f_82479_, dordalio.m_20186_(), anchor.f_82481_);
        if (stateTicks % 4 == 0) {
            AttackFx.warningDisc(level, center, radius,
                    Math.min(1.0, stateTicks / (double) total),
                    ParticleTypes.f_123745_, ParticleTypes.f_123771_);
        }
        if (stateTicks >= total) {
            // A fresh set per blast, so nothing carries over from other attacks.
            DamageUtil.area(level, dordalio, dordalio, center, radius, 0f,
                    scaled(DordalioConfig.SERVER.areaMagicDamage.get()), 1.5, new HashSet<>());
            AttackFx.burst(level, center, radius);
            AttackFx.ring(level, center, radius * 0.5, ParticleTypes.f_123771_, 40);
            AttackFx.ring(level, center, radius, ParticleTypes.f_123771_, 70);
            level.m_5594_(null, dordalio.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 5f, 0.8f);
            areaCd = cd(DordalioConfig.SERVER.areaMagicCooldown.get());
            finishMajor();
        }
    }

    // ====================== LIGHTNING (raging) ======================

    private void beginLightning(LivingEntity target) {
        strikes.clear();
        strikes.add(target.m_20182_());
        // Three extra points at 3 to 9 horizontally around the target, at the target's height,
        // clamped to the arena.
        for (int i = 0; i < 3; i++) {
            double a = dordalio.m_217043_().m_188500_() * Math.PI * 2;
            double r = 3 + dordalio.m_217043_().m_188500_() * 6;
            strikes.add(dordalio.clampToArena(target.m_20182_().m_82520_(Math.cos(a) * r, 0, Math.sin(a) * r), 2));
        }
        enter(State.LIGHTNING_WARN);
    }

    private void tickLightningWarn(ServerLevel level) {
        dordalio.hover();
        if (stateTicks % 3 == 0) {
            for (Vec3 p : strikes) {
                level.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_ + 0.2, p.f_82481_,
                        AttackFx.scaled(8), 1.2, 0.1, 1.2, 0.05);
                // This marker rises 0.1 per tick of the warning, so its height shows how near the
                // strike is.
                level.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_ + 1 + stateTicks * 0.1, p.f_82481_,
                        1, 0.1, 0.1, 0.1, 0.0);
            }
        }
        if (stateTicks >= warn()) {
            // One set shared by all four strikes, so an entity inside overlapping circles takes
            // damage once per storm.
            Set<UUID> hit = new HashSet<>();
            float dmg = scaled(DordalioConfig.SERVER.lightningDamage.get());
            for (Vec3 p : strikes) {
                LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                if (bolt != null) {
                    bolt.m_6027_(p.f_82479_, p.f_82480_, p.f_82481_);
                    bolt.m_20874_(true); // cosmetic; damage is applied explicitly below
                    level.m_7967_(bolt);
                }
                // Damage is applied even when the bolt entity couldn't be created.
                DamageUtil.area(level, dordalio, dordalio, p, 3.5, 0f, dmg, 0.8, hit);
            }
            // The cooldown starts only after the storm lands, not when the warning begins.
            lightningCd = cd(DordalioConfig.SERVER.lightningCooldown.get());
            finishMajor();
        }
    }
}
