// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_151558_();

    int m_141937_();
}
