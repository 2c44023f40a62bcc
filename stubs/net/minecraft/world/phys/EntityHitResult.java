// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    public EntityHitResult(Entity entity, Vec3 location) {
        super(location, Type.ENTITY);
    }
}
