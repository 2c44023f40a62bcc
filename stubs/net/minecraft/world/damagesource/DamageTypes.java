// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public class DamageTypes {
    public static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(new ResourceLocation("damage_type"));
    public static final ResourceKey<DamageType> f_268612_ = k("in_wall"), f_268613_ = k("cramming"),
            f_268576_ = k("fly_into_wall"), GENERIC = k("generic"), MOB_ATTACK = k("mob_attack"),
            PLAYER_ATTACK = k("player_attack"), MAGIC = k("magic"), INDIRECT_MAGIC = k("indirect_magic"),
            FALL = k("fall"), FELL_OUT_OF_WORLD = k("out_of_world"), DROWN = k("drown"),
            LIGHTNING_BOLT = k("lightning_bolt"), GENERIC_KILL = k("generic_kill");

    private static ResourceKey<DamageType> k(String n) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", n));
    }
}
