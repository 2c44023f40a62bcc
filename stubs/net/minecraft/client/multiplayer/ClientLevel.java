// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.multiplayer;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The client's view of a dimension: blocks are read from the mirrored level; particles go to the engine. */
public class ClientLevel extends Level {
    public final Level source;
    private final ParticleEngine particles;

    public ClientLevel(Level source, ParticleEngine particles) {
        super(source.m_46472_(), true, source.m_141937_(), source.m_151558_() - source.m_141937_());
        this.source = source;
        this.particles = particles;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return source.m_8055_(pos);
    }

    @Override
    public void m_7106_(ParticleOptions o, double x, double y, double z, double xd, double yd, double zd) {
        particles.createParticle(o, this, x, y, z, xd, yd, zd);
    }
}
