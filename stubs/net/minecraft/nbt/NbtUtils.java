// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
    private NbtUtils() {}

    public static IntArrayTag m_129226_(UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public static UUID m_129233_(Tag t) {
        if (!(t instanceof IntArrayTag a) || a.data.length != 4) throw new IllegalArgumentException("Expected a UUID tag, got " + t);
        int[] d = a.data;
        return new UUID((long) d[0] << 32 | d[1] & 0xFFFFFFFFL, (long) d[2] << 32 | d[3] & 0xFFFFFFFFL);
    }
}
