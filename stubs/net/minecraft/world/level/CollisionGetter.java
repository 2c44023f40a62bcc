// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface CollisionGetter extends BlockGetter {
    boolean m_45756_(Entity e, AABB box);

    default boolean m_45786_(Entity e) {
        return m_45756_(e, e.m_20191_());
    }
}
