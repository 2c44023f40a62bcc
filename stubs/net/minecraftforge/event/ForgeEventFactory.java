// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.*;

public class ForgeEventFactory {
    /** True when a listener cancelled the impact. */
    public static boolean onProjectileImpact(Projectile p, HitResult hit) {
        return MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(p, hit));
    }

    public static EntityTeleportEvent.TeleportCommand onEntityTeleportCommand(Entity e, double x, double y, double z) {
        EntityTeleportEvent.TeleportCommand ev = new EntityTeleportEvent.TeleportCommand(e, x, y, z);
        MinecraftForge.EVENT_BUS.post(ev);
        return ev;
    }
}
