// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.tags;

import static net.minecraft.world.damagesource.DamageTypes.*;

import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.world.damagesource.DamageType;

public class DamageTypeTags {
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = new HashMap<>();
    /**
     * Members are a fixed list in this stub that data packs cannot extend, unlike Minecraft, which
     * builds these tags from tag files.
     */
    public static final TagKey<DamageType> f_268738_ = t("bypasses_invulnerability", FELL_OUT_OF_WORLD, GENERIC_KILL),
            f_268581_ = t("is_drowning", DROWN), f_268549_ = t("is_fall", FALL),
            BYPASSES_ARMOR = t("bypasses_armor", f_268612_, f_268613_, DROWN, f_268576_, GENERIC, FALL, MAGIC,
                    INDIRECT_MAGIC, FELL_OUT_OF_WORLD, GENERIC_KILL),
            BYPASSES_RESISTANCE = t("bypasses_resistance", FELL_OUT_OF_WORLD, GENERIC_KILL);

    @SafeVarargs
    private static TagKey<DamageType> t(String n, ResourceKey<DamageType>... members) {
        TagKey<DamageType> k = TagKey.create(REGISTRY, new ResourceLocation("minecraft", n));
        MEMBERS.put(k, Set.of(members));
        return k;
    }

    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(type);
    }
}
