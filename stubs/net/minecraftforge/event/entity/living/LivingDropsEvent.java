// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;

/** The death drops (editable); cancelled = none is spawned. */
public class LivingDropsEvent extends LivingEvent {
    private final Collection<ItemEntity> drops;

    public LivingDropsEvent(LivingEntity e, DamageSource s, Collection<ItemEntity> drops, int looting, boolean recentlyHit) {
        super(e);
        this.drops = drops;
    }

    public Collection<ItemEntity> getDrops() { return drops; }
}
