// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
