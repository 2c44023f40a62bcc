// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public class EntityTeleportEvent extends EntityEvent {
    private final double x, y, z;

    public EntityTeleportEvent(Entity e, double x, double y, double z) {
        super(e);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getTargetX() { return x; }

    public double getTargetY() { return y; }

    public double getTargetZ() { return z; }

    public static class TeleportCommand extends EntityTeleportEvent {
        public TeleportCommand(Entity e, double x, double y, double z) { super(e, x, y, z); }
    }
}
