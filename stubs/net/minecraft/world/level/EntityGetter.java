// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    <T extends Entity> List<T> m_6443_(Class<T> c, AABB box, Predicate<? super T> p);

    default <T extends Entity> List<T> m_45976_(Class<T> c, AABB box) {
        return m_6443_(c, box, e -> true);
    }

    List<? extends Player> m_6907_();
}
