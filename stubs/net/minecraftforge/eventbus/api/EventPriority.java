// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
