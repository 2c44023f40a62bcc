// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14031_(float a) { return (float) Math.sin(a); }

    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** The angle in [-180, 180). */
    public static float m_14177_(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }
}
