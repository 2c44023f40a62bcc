// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }

    public AABB(BlockPos p) { this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1); }

    public AABB m_82377_(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }

    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    public AABB m_82386_(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }

    public boolean m_82381_(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    private static double gap(double v, double lo, double hi) { return Math.max(Math.max(lo - v, v - hi), 0); }

    /** Squared distance from the point to the box (0 inside). */
    public double m_272282_(Vec3 p) {
        double x = gap(p.f_82479_, minX, maxX), y = gap(p.f_82480_, minY, maxY), z = gap(p.f_82481_, minZ, maxZ);
        return x * x + y * y + z * z;
    }

    /** Where the segment enters the box; empty when it misses or starts inside. */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] f = {from.f_82479_, from.f_82480_, from.f_82481_}, t = {to.f_82479_, to.f_82480_, to.f_82481_};
        double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ};
        double in = Double.NEGATIVE_INFINITY, out = 1;
        for (int i = 0; i < 3; i++) {
            double d = t[i] - f[i], a = (lo[i] - f[i]) / d, b = (hi[i] - f[i]) / d;
            // An axis counts as parallel here only when its step is exactly zero; Minecraft's clip
            // treats steps within 1.0E-7 of zero as parallel.
            if (d != 0) {
                in = Math.max(in, Math.min(a, b));
                out = Math.min(out, Math.max(a, b));
            } else if (f[i] < lo[i] || f[i] > hi[i]) return Optional.empty();
        }
        return in >= 0 && in <= out ? Optional.of(from.m_82549_(to.m_82546_(from).m_82490_(in))) : Optional.empty();
    }
}
