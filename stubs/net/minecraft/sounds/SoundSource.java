// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.sounds;

public enum SoundSource { HOSTILE }
