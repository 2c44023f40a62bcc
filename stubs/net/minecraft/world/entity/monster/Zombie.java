// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

/** A plain mob with no AI of its own. */
public class Zombie extends PathfinderMob {
    public Zombie(EntityType<? extends Zombie> t, Level l) { super(t, l); }
}
