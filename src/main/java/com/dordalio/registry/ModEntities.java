/*
 * Declares the three entity types on a deferred register under the dordalio namespace: two MONSTER
 * bosses and the MISC fireball. Each entry is a supplier, so a type is built only when the
 * register fires. Callers such as GodFireballEntity.shoot must call get() only after that.
 */
package com.dordalio.registry;

import com.dordalio.entity.GodDragonEntity;
import com.dordalio.entity.DordalioTheGodEntity;
import com.dordalio.entity.projectile.GodFireballEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity type registry for Dordalio: The God.
 */
public final class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "dordalio");

    /**
     * The name passed to register and the ResourceLocation given to m_20712_ repeat the same
     * string for each entry, so renaming an entry means changing both.
     */
    public static final RegistryObject<EntityType<DordalioTheGodEntity>> DORDALIO_THE_GOD =
            ENTITY_TYPES.register("dordalio_the_god", () -> EntityType.Builder
                    .m_20704_(DordalioTheGodEntity::new, MobCategory.MONSTER)
                    .m_20699_(4.5f, 12.0f)
                    .m_20719_()
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("dordalio", "dordalio_the_god").toString()));

    /** The god dragon boss. */
    public static final RegistryObject<EntityType<GodDragonEntity>> GOD_DRAGON =
            ENTITY_TYPES.register("god_dragon", () -> EntityType.Builder
                    .m_20704_(GodDragonEntity::new, MobCategory.MONSTER)
                    .m_20699_(20.0f, 15.0f)
                    .m_20719_()
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("dordalio", "god_dragon").toString()));

    /** The god fireball projectile. */
    public static final RegistryObject<EntityType<GodFireballEntity>> GOD_FIREBALL =
            ENTITY_TYPES.register("god_fireball", () -> EntityType.Builder
                    .<GodFireballEntity>m_20704_(GodFireballEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.0f)
                    .m_20719_()
                    .m_20702_(8)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("dordalio", "god_fireball").toString()));

    private ModEntities() {}
}
