// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.damagesource;

import static net.minecraft.world.damagesource.DamageTypes.*;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource source(ResourceKey<DamageType> k, Entity direct, Entity causing) {
        return new DamageSource(k, direct, causing);
    }

    /**
     * Builds a new source each call; the game hands back one cached source per entity-less type.
     */
    private DamageSource s(ResourceKey<DamageType> k) { return source(k, null, null); }

    public DamageSource m_269333_(LivingEntity e) { return source(MOB_ATTACK, e, e); }

    public DamageSource m_269264_() { return s(GENERIC); }

    public DamageSource m_269104_(Entity direct, Entity causing) { return source(INDIRECT_MAGIC, direct, causing); }

    public DamageSource playerAttack(Player p) { return source(PLAYER_ATTACK, p, p); }

    public DamageSource fall() { return s(FALL); }

    public DamageSource fellOutOfWorld() { return s(FELL_OUT_OF_WORLD); }

    public DamageSource lightningBolt() { return s(LIGHTNING_BOLT); }
}
