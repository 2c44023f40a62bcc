// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
