/*
 * A particle whose motion starts from its spawn velocity, with a randomised lifetime divisor, size
 * and tint. Its sprite is picked from a shared sprite set on creation and again after every
 * update. Provider is the class that ClientSetup registers; it keeps the sprite set it is given
 * and passes it to every particle it creates.
 */
package com.dordalio.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.Nullable;

/**
 * Dordalio's green portal particle: the sprite changes with age, full brightness, a smooth fade-out.
 */
public class GreenPortalParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected GreenPortalParticle(ClientLevel level, double x, double y, double z,
                                  double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        // The spawn velocity is stored as given, so the caller's values set the starting motion.
        this.f_107215_ = xd; this.f_107216_ = yd; this.f_107217_ = zd;
        this.f_172258_ = 0.96F;
        this.f_107226_ = 0.0F;
        this.f_107219_ = false;
        // This value is the divisor in the fade formula in m_5989_: 16 plus a random integer drawn
        // with bound 14.
        this.f_107225_ = 16 + this.f_107223_.m_188503_(14);
        this.f_107663_ = 0.12F + this.f_107223_.m_188501_() * 0.10F;
        // A green tint with a random spread.
        this.f_107227_ = 0.15F + this.f_107223_.m_188501_() * 0.20F;
        // The middle value starts at 0.85, far above the 0.15 and 0.25 bases of the values on
        // either side.
        this.f_107228_ = 0.85F + this.f_107223_.m_188501_() * 0.15F;
        this.f_107229_ = 0.25F + this.f_107223_.m_188501_() * 0.15F;
        this.m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        this.m_108339_(this.sprites);
        // The value falls linearly from 1 toward 0. With f_107224_ at 8 and f_107225_ at 16 it is
        // 0.5, and at 16 of 16 it reaches 0.
        this.f_107230_ = 1.0F - (float) this.f_107224_ / this.f_107225_;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    protected int m_6355_(float pt) {
        // Returns the same constant on every call, ignoring pt.
        return 15728880;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Nullable
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double xd, double yd, double zd) {
            return new GreenPortalParticle(level, x, y, z, xd, yd, zd, this.sprites);
        }
    }
}
