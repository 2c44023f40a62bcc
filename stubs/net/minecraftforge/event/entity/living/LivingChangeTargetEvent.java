// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Cancelled = the old target stays; else the mob takes getNewTarget(). */
public class LivingChangeTargetEvent extends LivingEvent {
    private final LivingEntity target;

    public LivingChangeTargetEvent(LivingEntity e, LivingEntity target) {
        super(e);
        this.target = target;
    }

    public LivingEntity getNewTarget() { return target; }
}
