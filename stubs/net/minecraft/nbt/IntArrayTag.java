// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
    final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public byte getId() { return 11; }

    /**
     * Gives [1, 2]; the game writes [I;1,2].
     */
    public String m_7916_() { return Arrays.toString(data); }
}
