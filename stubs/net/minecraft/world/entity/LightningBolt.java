// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** Strikes once (5 damage to living entities within 3 blocks unless visual-only), then disappears after a few ticks. */
public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> t, Level l) { super(t, l); }

    public void m_20874_(boolean b) { visualOnly = b; }

    public boolean isVisualOnly() { return visualOnly; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ == 1 && !visualOnly && !m_9236_().f_46443_)
            for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(3)))
                e.m_6469_(m_9236_().m_269111_().lightningBolt(), 5);
        if (f_19797_ >= 4) m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag t) {}

    @Override
    protected void m_7378_(CompoundTag t) {}
}
