// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.Vec3;

/**
 * A look request lasts one tick here, where the game keeps it for two.
 */
public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;
    private float yMax, xMax;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity e, float yMax, float xMax) {
        wanted = e.m_146892_();
        this.yMax = yMax;
        this.xMax = xMax;
    }

    public void tick() {
        if (wanted == null) return;
        Vec3 d = wanted.m_82546_(mob.m_146892_());
        wanted = null;
        float yaw = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90;
        float pitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));
        mob.yHeadRot += Mth.m_14036_(Mth.m_14177_(yaw - mob.yHeadRot), -yMax, yMax);
        mob.m_146926_(mob.m_146909_() + Mth.m_14036_(pitch - mob.m_146909_(), -xMax, xMax));
    }
}
