// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.nbt;

/** Type ids as in the game: 1 byte, 3 int, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int[], 12 long[]. */
public interface Tag {
    byte getId();

    String m_7916_();
}
