// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity;

import java.util.UUID;

public interface NeutralMob {
    UUID m_6120_();

    void setPersistentAngerTarget(UUID id);

    void m_6703_(LivingEntity e);

    void m_6710_(LivingEntity e);

    default void m_21662_() {
        m_6703_(null);
        setPersistentAngerTarget(null);
        m_6710_(null);
    }
}
