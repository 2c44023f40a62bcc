// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Holds a type key and two entities; the game's class holds a type holder and position.
 */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity direct, causing;

    public DamageSource(ResourceKey<DamageType> type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public ResourceKey<DamageType> typeKey() { return type; }

    public Entity m_7640_() { return direct; }

    public Entity m_7639_() { return causing; }

    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypeTags.contains(tag, type); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }

    public boolean isCreativePlayer() { return causing instanceof Player p && p.m_150110_().f_35937_; }
}
