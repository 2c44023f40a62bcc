/*
 * Fireball projectile that flies in a straight line and explodes once, on contact or when its
 * lifetime runs out. shoot builds and launches it. Each tick runs a hit test filtered by m_5603_
 * and passes any non-MISS hit that Forge does not cancel to m_6532_. It then moves the fireball by
 * its velocity and either draws a client trail or counts server lifetime. Entity hits, block hits
 * and lifetime expiry all call detonate, which deals area damage from config and removes the
 * entity.
 */
package com.dordalio.entity.projectile;

import com.dordalio.combat.DamageUtil;
import com.dordalio.config.DordalioConfig;
import com.dordalio.entity.BossPoolEntity;
import com.dordalio.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public class GodFireballEntity extends Projectile {

    /** Lifetime fallback so a missed fireball still detonates (~8 s). */
    private static final int MAX_LIFE_TICKS = 160;

    /**
     * Server-only tick counter, because the client branch of m_8119_ returns before the increment.
     */
    private int life;
    /**
     * Set before any damage or removal, so a second detonate call returns early. Such a call can
     * come from an expiry and a hit landing together, or from any call made while the damage pass
     * runs.
     */
    private boolean detonated;

    public GodFireballEntity(EntityType<? extends GodFireballEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Spawn a god fireball from {@code from} travelling along {@code direction} (normalized internally,
     * straight down if it has no length) at {@code speed}, owned by {@code owner}.
     */
    public static void shoot(ServerLevel level, Entity owner, Vec3 from, Vec3 direction, double speed) {
        GodFireballEntity fb = new GodFireballEntity(ModEntities.GOD_FIREBALL.get(), level);
        fb.m_5602_(owner);
        fb.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        // A zero-length direction falls back to straight down. For example, direction (0,0,0) with
        // speed 2 gives velocity (0,-2,0), and (3,0,4) with speed 2 normalises to (0.6,0,0.8) and
        // becomes (1.2,0,1.6).
        Vec3 dir = direction.m_82556_() < 1.0e-6 ? new Vec3(0.0, -1.0, 0.0) : direction.m_82541_();
        fb.m_20256_(dir.m_82490_(speed));
        level.m_7967_(fb);
    }

    @Override
    protected void m_8097_() {
        // no synced data
    }

    /**
     * This is also the filter for the hit test in m_8119_, so excluded targets are flown through
     * rather than stopping the fireball.
     */
    @Override
    protected boolean m_5603_(Entity target) {
        // never hit the Boss Pool nor summoned entities
        return super.m_5603_(target)
                && !(target instanceof BossPoolEntity)
                && !target.m_19880_().contains(BossPoolEntity.SUMMON_TAG);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_();

        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // If the Forge impact event is cancelled, the hit is skipped for this tick and the
        // fireball keeps flying.
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
            m_6532_(hit); // detonate in mid-air on an entity, the ground, or any block
        }
        if (m_213877_()) return;

        // The position is stepped by hand, using the velocity read before the hit test.
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        ProjectileUtil.m_37284_(this, 0.2f);

        if (m_9236_().f_46443_) {
            // client: burning trail
            m_9236_().m_7106_(ParticleTypes.f_123744_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
            m_9236_().m_7106_(ParticleTypes.f_123744_, m_20185_() + f_19796_.m_188583_() * 0.3,
                    m_20186_() + f_19796_.m_188583_() * 0.3, m_20189_() + f_19796_.m_188583_() * 0.3, 0, 0.02, 0);
            m_9236_().m_7106_(ParticleTypes.f_123755_, m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
            return;
        }

        // The pre-increment makes the check first pass when life reaches 161, so a fireball that
        // hits nothing explodes on its 161st server tick.
        if (++life > MAX_LIFE_TICKS) detonate(); // lifetime expired
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        detonate();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        detonate();
    }

    /** Explode: damage everything in the configured radius, burst, then remove itself. */
    private void detonate() {
        // Returns on the client and on repeat calls, so damage, effects and removal run at most
        // once per fireball.
        if (m_9236_().f_46443_ || detonated) return;
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        detonated = true;

        // When m_19749_ returns null, the fireball itself stands in as the attacker passed to
        // DamageUtil.area.
        Entity attacker = m_19749_() != null ? m_19749_() : this;
        Vec3 c = m_20182_();
        double radius = DordalioConfig.SERVER.fireballRadius.get();

        Set<UUID> hit = new HashSet<>();
        DamageUtil.area(sl, attacker, this, c, radius,
                DordalioConfig.SERVER.physicalDamage.get().floatValue(),
                DordalioConfig.SERVER.magicalDamage.get().floatValue(),
                1.0, hit);

        sl.m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_, c.f_82481_, 1, 0, 0, 0, 0);
        // The spread scales with the configured radius: a radius of 8 scatters the 40 particles 2
        // blocks along each axis.
        sl.m_8767_(ParticleTypes.f_123744_, c.f_82479_, c.f_82480_, c.f_82481_, 40, radius * 0.25, radius * 0.25, radius * 0.25, 0.1);
        sl.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 3.0f, 0.8f);

        m_146870_();
    }
}
