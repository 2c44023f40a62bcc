// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingDamageEvent extends LivingEvent {
    private final float amount;

    public LivingDamageEvent(LivingEntity e, DamageSource s, float amount) {
        super(e);
        this.amount = amount;
    }

    public float getAmount() { return amount; }
}
