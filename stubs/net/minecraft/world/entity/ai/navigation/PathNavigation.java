// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Straight line: each tick heads the mob at speed x MOVEMENT_SPEED to the target (flat unless noGravity). */
public class PathNavigation {
    protected final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public boolean m_5624_(Entity e, double speed) {
        target = e;
        this.speed = speed;
        return true;
    }

    public void m_26573_() { target = null; }

    public void tick() {
        if (target == null || target.m_213877_()) return;
        Vec3 d = target.m_20182_().m_82546_(mob.m_20182_());
        boolean fly = mob.m_20068_();
        if (!fly) d = new Vec3(d.f_82479_, 0, d.f_82481_);
        double len = d.m_82553_();
        if (len < 1) return;
        Vec3 v = d.m_82490_(speed * mob.getAttributeValue(Attributes.f_22279_) / len);
        mob.m_20334_(v.f_82479_, fly ? v.f_82480_ : mob.m_20184_().f_82480_, v.f_82481_);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        mob.f_20883_ = mob.m_146908_();
    }
}
