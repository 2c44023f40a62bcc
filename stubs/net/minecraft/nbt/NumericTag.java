// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.nbt;

/** Every number tag (byte 1, int 3, long 4, float 5, double 6); getId tells which. */
public class NumericTag implements Tag {
    private final byte id;
    final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    public byte getId() { return id; }

    public String m_7916_() { return value.toString(); }
}
