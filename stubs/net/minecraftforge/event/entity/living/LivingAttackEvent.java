// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingAttackEvent extends LivingEvent {
    private final DamageSource source;

    public LivingAttackEvent(LivingEntity e, DamageSource s, float amount) {
        super(e);
        source = s;
    }

    public DamageSource getSource() { return source; }
}
