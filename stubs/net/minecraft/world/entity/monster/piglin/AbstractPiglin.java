// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

/** A plain mob with no AI of its own. */
public abstract class AbstractPiglin extends PathfinderMob {
    protected AbstractPiglin(EntityType<? extends AbstractPiglin> t, Level l) { super(t, l); }
}
