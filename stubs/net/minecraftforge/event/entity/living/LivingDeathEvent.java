// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDeathEvent extends LivingEvent {
    public LivingDeathEvent(LivingEntity e, DamageSource s) {
        super(e);
    }
}
