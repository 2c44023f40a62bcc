// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
    final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }

    public byte getId() { return 12; }

    /**
     * Gives [1, 2]; the game writes [L;1L,2L].
     */
    public String m_7916_() { return Arrays.toString(data); }
}
