// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.particle;

import java.util.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/** Live particles, built through the providers RegisterParticleProvidersEvent received. */
public class ParticleEngine {
    public static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new HashMap<>();
    public final List<Particle> particles = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions o, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> p = (ParticleProvider<ParticleOptions>) PROVIDERS.get(o.getType());
        Particle q = p == null ? null : p.m_6966_(o, level, x, y, z, xd, yd, zd);
        if (q != null) particles.add(q);
        return q;
    }

    /** Ticks every particle, then drops the dead ones. */
    public void tick() {
        particles.removeIf(p -> {
            p.m_5989_();
            return p.removed;
        });
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
