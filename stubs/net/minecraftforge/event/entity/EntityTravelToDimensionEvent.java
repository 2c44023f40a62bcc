// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class EntityTravelToDimensionEvent extends EntityEvent {
    public EntityTravelToDimensionEvent(Entity e, ResourceKey<Level> dimension) {
        super(e);
    }
}
