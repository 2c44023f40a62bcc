// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** First solid block entered along this tick's motion (1/20-block steps), unless an accepted entity's box (+0.3) comes first. */
    public static HitResult m_278158_(Entity e, Predicate<Entity> canHit) {
        Vec3 from = e.m_20182_(), d = e.m_20184_(), to = from.m_82549_(d);
        HitResult hit = null;
        int n = (int) Math.ceil(d.m_82553_() / 0.05);
        BlockPos prev = BlockPos.m_274446_(from);
        for (int i = 1; i <= n && hit == null; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / n));
            BlockPos b = BlockPos.m_274446_(p);
            // Blocks are found by sampling every 1/20 block, so the hit point is a sample and a
            // grazed corner can be missed, unlike the exact ray clip Minecraft uses.
            if (!b.equals(prev) && !e.m_9236_().m_45756_(e, new AABB(b).m_82400_(-0.01))) {
                hit = new BlockHitResult(p, b, false);
                to = p;
            }
            prev = b;
        }
        double best = from.m_82557_(to);
        for (Entity o : e.m_9236_().m_6443_(Entity.class, new AABB(from, to).m_82400_(e.getBbWidth() + 1),
                o -> o != e && canHit.test(o))) {
            AABB box = o.m_20191_().m_82400_(0.3);
            Vec3 at = box.m_272282_(from) == 0 ? from : box.m_82371_(from, to).orElse(null);
            if (at != null && from.m_82557_(at) <= best) {
                best = from.m_82557_(at);
                hit = new EntityHitResult(o, at);
            }
        }
        return hit != null ? hit : new BlockHitResult(to, BlockPos.m_274446_(to), true);
    }

    public static void m_37284_(Entity e, float rate) {
        Vec3 v = e.m_20184_();
        if (v.m_82556_() < 1e-12) return;
        float yaw = (float) Math.toDegrees(Math.atan2(-v.f_82479_, v.f_82481_));
        float pitch = (float) -Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_)));
        e.m_146922_(e.m_146908_() + Mth.m_14177_(yaw - e.m_146908_()) * rate);
        e.m_146926_(e.m_146909_() + (pitch - e.m_146909_()) * rate);
    }
}
