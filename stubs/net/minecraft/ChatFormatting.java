// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft;

/**
 * Ordinals differ from the game's enum, which starts at BLACK.
 */
public enum ChatFormatting {
    DARK_PURPLE, GRAY, RED, LIGHT_PURPLE, YELLOW
}
