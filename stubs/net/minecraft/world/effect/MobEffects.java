// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19606_ = new MobEffect(), f_19605_ = new MobEffect();
}
