// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity e) { entity = e; }

    public Entity getEntity() { return entity; }
}
