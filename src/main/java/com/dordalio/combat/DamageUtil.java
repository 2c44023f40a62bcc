package com.dordalio.combat;

import com.dordalio.entity.BossPoolEntity;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Short combat helpers:
 *  - physical = mob attack damage (armor applies)
 *  - magic = indirect magic damage
 *  - IFRAME reset between the physical and magical part of a combined hit,
 *    so both parts land on the same tick */
public final class DamageUtil {

    /**
     * Counter value written after a combined hit lands. inIFrames treats anything above half of it
     * (above 10) as still protected.
     */
    private static final int FULL_IFRAMES = 20;

    private DamageUtil() {}

    /** Is this entity a living, hittable target (not the attacker, a spectator, a boss or a summon)? */
    public static boolean isValidTarget(Entity source, Entity e) {
        return e instanceof LivingEntity le
                && e != source
                && le.m_6084_()
                && !le.m_5833_()
                && !(e instanceof BossPoolEntity)
                && !e.m_19880_().contains(BossPoolEntity.SUMMON_TAG);
    }

    public static List<LivingEntity> targetsIn(ServerLevel level, AABB box, Entity source) {
        return level.m_6443_(LivingEntity.class, box, e -> isValidTarget(source, e));
    }

    /** Physical source - credited to the source if it is living, generic otherwise. */
    private static DamageSource physicalSource(LivingEntity target, Entity source) {
        return source instanceof LivingEntity le
                ? target.m_9236_().m_269111_().m_269333_(le)
                : target.m_9236_().m_269111_().m_269264_();
    }

    /** Magic source - direct entity plus the credited source. */
    private static DamageSource magicSource(LivingEntity target, Entity direct, Entity source) {
        return target.m_9236_().m_269111_().m_269104_(direct, source);
    }

    private static boolean inIFrames(LivingEntity target) {
        // With FULL_IFRAMES = 20, a counter of 11 to 20 blocks new hits, and 10 or below lets them
        // through.
        return target.f_19802_ > FULL_IFRAMES / 2;
    }

    /** Hit a single target with physical or magical damage. */
    public static boolean hitPhysical(LivingEntity target, Entity source, float physical) {
        // Zero or negative damage returns false without calling m_6469_.
        if (!target.m_6084_() || inIFrames(target) || physical <= 0) return false;
        return target.m_6469_(physicalSource(target, source), physical);
    }

    public static boolean hitMagic(LivingEntity target, Entity direct, Entity source, float magical) {
        if (!target.m_6084_() || inIFrames(target) || magical <= 0) return false;
        return target.m_6469_(magicSource(target, direct, source), magical);
    }

    /** Physical -> reset IFRAMES -> magical, so both parts are applied. */
    public static boolean hitBoth(LivingEntity target, Entity direct, Entity source, float physical, float magical) {
        // The counter gate runs once for the whole hit. The reset below serves only the magic
        // part.
        if (!target.m_6084_() || inIFrames(target)) return false;
        boolean any = false;
        if (physical > 0) any |= target.m_6469_(physicalSource(target, source), physical);
        // m_6084_ is checked again because the physical part may have changed its result.
        if (magical > 0 && target.m_6084_()) {
            // Zeroing the counter here lets the magic part land in the same tick as the physical
            // part.
            target.f_19802_ = 0;
            any |= target.m_6469_(magicSource(target, direct, source), magical);
        }
        // The counter is set to full only if at least one part landed. A fully refused hit leaves
        // it as it was.
        if (any) target.f_19802_ = FULL_IFRAMES;
        return any;
    }

    /** Push the target horizontally away from the given point, optionally
     *  with a minimum upward velocity. */
    public static void knockback(LivingEntity target, Vec3 from, double strength, double lift) {
        target.m_147240_(strength,
                from.f_82479_ - target.m_20185_(),
                from.f_82481_ - target.m_20189_());
        if (lift > 0) {
            Vec3 m = target.m_20184_();
            // Lift only raises vertical speed and never lowers it. With lift 0.35, a vertical
            // speed of 0.5 stays 0.5 and -0.2 becomes 0.35.
            target.m_20334_(m.f_82479_, Math.max(m.f_82480_, lift), m.f_82481_);
        }
        target.f_19864_ = true;
    }

    /** Area hit: applies hits to all valid targets whose bounding box lies within
     *  radius of center, each target taken at most once per set (alreadyHit).
     *  Returns the number of targets hit. */
    public static int area(ServerLevel level, Entity source, Entity direct,
                           Vec3 center, double radius,
                           float physical, float magical, double knockback,
                           Set<UUID> alreadyHit) {
        int hits = 0;
        // The box is only a coarse prefilter. The squared-distance check below decides which
        // targets count.
        AABB box = new AABB(center, center).m_82400_(radius);
        // This is compared with the value of m_272282_, so a radius of 4 gives 16.
        double r2 = radius * radius;
        for (LivingEntity t : targetsIn(level, box, source)) {
            // Only targets that actually took damage are recorded. A target refused here can still
            // be hit by a later call with the same set.
            if (alreadyHit.contains(t.m_20148_())) continue;
            if (t.m_20191_().m_272282_(center) > r2) continue;
            // If both amounts are zero or negative, this falls through to hitMagic, which refuses,
            // so nothing is hit.
            boolean applied = physical > 0 && magical > 0
                    ? hitBoth(t, direct, source, physical, magical)
                    : physical > 0
                        ? hitPhysical(t, source, physical)
                        : hitMagic(t, direct, source, magical);
            if (applied) {
                alreadyHit.add(t.m_20148_());
                hits++;
                if (knockback > 0) knockback(t, center, knockback, 0.35);
            }
        }
        return hits;
    }

}
