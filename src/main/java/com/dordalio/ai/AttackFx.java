/*
 * Static helpers that turn a centre point into particle patterns for attack warnings and
 * detonations. The counts go through scaled, so the configured density multiplier changes how many
 * particles each pattern draws, while a few single markers use fixed counts.
 */
package com.dordalio.ai;

import com.dordalio.config.DordalioConfig;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/** Server-side particle telegraphs for the boss attacks. */
public final class AttackFx {
    private AttackFx() {}

    /**
     * Multiplies base by the configured density, rounds, and never returns less than 2; e.g. base
     * 28 at density 0.5 gives 14, while at 0.05 it gives 1.4, rounded to 1, then raised to 2.
     */
    public static int scaled(int base) {
        return Math.max(2, (int) Math.round(base * DordalioConfig.SERVER.particleDensity.get()));
    }

    /**
     * Expanding warning disc: particles fill the circle in proportion to {@code
     * progress} (0..1) and the ring marks the full blast radius.
     */
    public static void warningDisc(ServerLevel level, Vec3 c, double radius, double progress,
            ParticleOptions ring, ParticleOptions fill) {
        // The ring uses equal angle steps of 2π/ringCount and keeps at least 8 points even when
        // scaled returns fewer.
        int ringCount = Math.max(8, scaled(28));
        for (int i = 0; i < ringCount; i++) {
            double a = 2 * Math.PI * i / ringCount;
            level.m_8767_(ring,
                    c.f_82479_ + Math.cos(a) * radius, c.f_82480_ + 0.15, c.f_82481_ + Math.sin(a) * radius,
                    1, 0, 0.02, 0, 0);
        }
        RandomSource r = level.f_46441_;
        int fillCount = Math.max(4, scaled(14));
        for (int i = 0; i < fillCount; i++) {
            double a = r.m_188500_() * Math.PI * 2;
            // The square root of a uniform sample spreads points evenly by area instead of
            // bunching them at the centre; the fill radius grows with progress, so at progress 0.5
            // points land within half the radius while the ring stays at full radius.
            double d = radius * progress * Math.sqrt(r.m_188500_());
            level.m_8767_(fill,
                    c.f_82479_ + Math.cos(a) * d, c.f_82480_ + 0.15, c.f_82481_ + Math.sin(a) * d,
                    1, 0, 0.05, 0, 0);
        }
        // This marker's middle offset climbs from 1 at progress 0 to 7 at progress 1.
        level.m_8767_(ParticleTypes.f_123810_,
                c.f_82479_, c.f_82480_ + 1 + progress * 6, c.f_82481_, 2, 0.3, 0.3, 0.3, 0.01);
    }

    /** Ring of particles at the given radius around a point. */
    public static void ring(ServerLevel level, Vec3 c, double radius, ParticleOptions type,
            int base) {
        // Same even-angle layout as the warning ring, but the count comes from the caller's base
        // and is floored at 8.
        int n = Math.max(8, scaled(base));
        for (int i = 0; i < n; i++) {
            double a = 2 * Math.PI * i / n;
            level.m_8767_(type,
                    c.f_82479_ + Math.cos(a) * radius, c.f_82480_ + 0.3, c.f_82481_ + Math.sin(a) * radius,
                    1, 0.1, 0.1, 0.1, 0.02);
        }
    }

    /** Burst for detonations. */
    public static void burst(ServerLevel level, Vec3 c, double spread) {
        // One particle of this type at the centre, then scaled(60) of another whose first and
        // third spread values are 0.3 × spread, so a larger radius scatters wider.
        level.m_8767_(ParticleTypes.f_123812_, c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123744_,
                c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, scaled(60), spread * 0.3, 0.8, spread * 0.3, 0.15);
    }
}
