// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.ai.attributes;

import static net.minecraft.world.entity.ai.attributes.Attributes.*;

import java.util.*;
import net.minecraft.world.entity.*;

/**
 * The zombie entry lacks the game's reinforcement-spawn attribute, and the player entry lacks
 * attack speed and luck.
 */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> MAP = new HashMap<>();

    static {
        put(EntityType.ZOMBIE, Mob.m_21552_().m_22268_(f_22277_, 35).m_22268_(f_22279_, 0.23).m_22268_(f_22281_, 3)
                .m_22268_(f_22284_, 2).m_22265_());
        put(EntityType.f_20496_, Mob.m_21552_().m_22268_(f_22276_, 300).m_22268_(f_22279_, 0.6)
                .m_22268_(f_22280_, 0.6).m_22268_(f_22277_, 40).m_22268_(f_22284_, 4).m_22265_());
        put(EntityType.f_20565_, Mob.m_21552_().m_22268_(f_22276_, 200).m_22265_());
        put(EntityType.PLAYER, LivingEntity.createLivingAttributes().m_22268_(f_22281_, 1).m_22268_(f_22279_, 0.1)
                .m_22265_());
    }

    public static void put(EntityType<?> type, AttributeSupplier s) { MAP.put(type, s); }

    public static boolean hasSupplier(EntityType<?> type) { return MAP.containsKey(type); }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = MAP.get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for " + type);
        return s;
    }
}
