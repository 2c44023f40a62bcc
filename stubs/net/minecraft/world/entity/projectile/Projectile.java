// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> t, Level l) { super(t, l); }

    public void m_5602_(Entity e) {
        owner = e;
        ownerId = e == null ? null : e.m_20148_();
    }

    public Entity m_19749_() {
        if (owner != null && !owner.m_213877_()) return owner;
        return owner = ownerId != null && m_9236_() instanceof ServerLevel sl ? sl.m_8791_(ownerId) : null;
    }

    protected boolean m_5603_(Entity e) {
        // Minecraft asks the entity whether projectiles can hit it and lets a projectile hit its
        // owner once it has left it; here only living, alive non-spectators other than the owner
        // pass.
        return e instanceof LivingEntity && e.m_6084_() && !e.m_5833_() && e != m_19749_();
    }

    protected void m_6532_(HitResult r) {
        if (r instanceof EntityHitResult e) m_5790_(e);
        else if (r instanceof BlockHitResult b && r.m_6662_() == HitResult.Type.BLOCK) m_8060_(b);
    }

    protected void m_5790_(EntityHitResult r) {}

    protected void m_8060_(BlockHitResult r) {}

    @Override
    protected void m_7380_(CompoundTag t) { if (ownerId != null) t.m_128362_("Owner", ownerId); }

    @Override
    protected void m_7378_(CompoundTag t) { if (t.m_128403_("Owner")) ownerId = t.m_128342_("Owner"); }
}
