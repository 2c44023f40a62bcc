// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

/** A client particle: position, velocity, colour, age and lifetime (public so the host can read them). */
public abstract class Particle {
    public final ClientLevel level;
    public double x, y, z, f_107215_, f_107216_, f_107217_;
    public boolean f_107219_ = true, removed;
    public final RandomSource f_107223_ = RandomSource.create();
    public int f_107224_, f_107225_;
    public float f_107226_, f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1, f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        f_107225_ = 4 + f_107223_.m_188503_(36);
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        f_107215_ = xd;
        f_107216_ = yd;
        f_107217_ = zd;
    }

    /** Ages (removed once age reaches lifetime), falls by gravity, moves by its velocity, slows by friction. */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            removed = true;
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        move(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    /** With physics, a move into a non-air block stops the particle. */
    public void move(double dx, double dy, double dz) {
        if (f_107219_ && !level.m_8055_(new BlockPos((int) Math.floor(x + dx), (int) Math.floor(y + dy), (int) Math.floor(z + dz))).m_60795_()) {
            f_107215_ = f_107216_ = f_107217_ = 0;
            return;
        }
        x += dx;
        y += dy;
        z += dz;
    }

    public abstract ParticleRenderType m_7556_();

    /** Packed light: full sky light, no block light. */
    protected int m_6355_(float partialTick) {
        return 15 << 20;
    }
}
