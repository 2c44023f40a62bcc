/*
 * Turns one PortalFxPacket into a burst of green portal particles in the client's current level,
 * with the packet's mode choosing the pattern. Position, radius and density come from the packet.
 * Yaw sets which way a vertical disc faces, and progress scales how many particles some patterns
 * emit. Nothing is drawn when no level is loaded or when the mode is not 0 to 3.
 */
package com.dordalio.client;

import com.dordalio.network.PortalFxPacket;
import com.dordalio.registry.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;

/** Client side: draws the green particles in the pattern the packet's mode picks. */
public final class PortalFxClient {

    private PortalFxClient() {}

    public static void handle(PortalFxPacket p) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;
        ParticleOptions green = ModParticles.GREEN_PORTAL.get();
        RandomSource r = level.f_46441_;
        double yaw = Math.toRadians(p.yaw());
        // rx and rz form the disc's horizontal axis from the yaw in degrees. An offset w moves
        // along this axis and h moves straight up, so the rings and spirals lie in a vertical
        // plane.
        double rx = Math.cos(yaw);
        double rz = Math.sin(yaw);
        double radius = p.radius();
        float density = p.density();

        switch (p.mode()) {
            case 0 -> {
                // A ring around the disc plus a spiral to the centre; the spiral gets more particles as progress grows.
                int ring = Math.max(6, (int) (10 * density));
                // Density scales the count, with a floor of 6; at density 0.3 the product 3 is
                // raised to 6.
                for (int i = 0; i < ring; i++) {
                    double a = r.m_188500_() * Math.PI * 2;
                    double w = Math.cos(a) * radius;
                    double h = Math.sin(a) * radius;
                    // The velocity is the circle's tangent within the disc plane, so ring
                    // particles drift along the rim.
                    level.m_7106_(green,
                            p.x() + rx * w, p.y() + h, p.z() + rz * w,
                            -Math.sin(a) * 0.02 * rx, Math.cos(a) * 0.02, -Math.sin(a) * 0.02 * rz);
                }
                // With progress 1 and density 1 this gives (4 + 14) * 1 = 18 particles; at
                // progress 0 and density 1 it gives 4, and the floor is 3.
                int spiral = Math.max(3, (int) ((4 + p.progress() * 14) * density));
                for (int i = 0; i < spiral; i++) {
                    double rad = radius * (0.25 + 0.75 * r.m_188500_());
                    double a = p.progress() * Math.PI * 6 + rad * 2.5 + i * 0.7;
                    double w = Math.cos(a) * rad;
                    double h = Math.sin(a) * rad;
                    double px = p.x() + rx * w;
                    double py = p.y() + h;
                    double pz = p.z() + rz * w;
                    // The velocity is 0.07 times the offset back toward the centre, which pulls
                    // spiral particles inward.
                    level.m_7106_(green, px, py, pz,
                            (p.x() - px) * 0.07, (p.y() - py) * 0.07, (p.z() - pz) * 0.07);
                }
            }
            case 1 -> {
                // Flash: particles fly out in every direction from a point below the centre.
                int n = Math.max(20, (int) (60 * density));
                for (int i = 0; i < n; i++) {
                    double dx = r.m_188583_();
                    double dy = r.m_188583_();
                    double dz = r.m_188583_();
                    // The floor of 0.001 keeps the division below finite even if all three random
                    // values are zero.
                    double len = Math.max(0.001, Math.sqrt(dx * dx + dy * dy + dz * dz));
                    double speed = 0.15 + r.m_188500_() * 0.25;
                    // Dividing by len makes each direction unit length before speed scales it, and
                    // 0.05 is added to the vertical part for a slight upward drift.
                    level.m_7106_(green, p.x(), p.y() - radius * 0.5, p.z(),
                            dx / len * speed, dy / len * speed + 0.05, dz / len * speed);
                }
            }
            case 2 -> {
                // Particles rise on a circle around the point.
                int n = Math.max(6, (int) (14 * density));
                for (int i = 0; i < n; i++) {
                    double a = r.m_188500_() * Math.PI * 2;
                    // This circle lies flat in x and z and ignores the yaw, unlike the rings in
                    // modes 0 and 3.
                    level.m_7106_(green, p.x() + Math.cos(a) * radius,
                            p.y() + r.m_188500_() * 2 - 0.5, p.z() + Math.sin(a) * radius,
                            0, 0.04 + r.m_188500_() * 0.04, 0);
                }
            }
            case 3 -> {
                // Sparse particles on the ring; their number follows progress.
                int n = Math.max(2, (int) (6 * density * p.progress()));
                for (int i = 0; i < n; i++) {
                    double a = r.m_188500_() * Math.PI * 2;
                    double w = Math.cos(a) * radius;
                    double h = Math.sin(a) * radius;
                    level.m_7106_(green, p.x() + rx * w, p.y() + h, p.z() + rz * w,
                            0, 0.02, 0);
                }
            }
            default -> { }
        }
    }
}
