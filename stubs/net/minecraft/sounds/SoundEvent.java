// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    public SoundEvent(ResourceLocation location) {}
}
