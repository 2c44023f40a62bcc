// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityTeleportEvent extends EntityEvent {
    public EntityTeleportEvent(Entity e, double x, double y, double z) {
        super(e);
    }

    public static class TeleportCommand extends EntityTeleportEvent {
        public TeleportCommand(Entity e, double x, double y, double z) { super(e, x, y, z); }
    }
}
