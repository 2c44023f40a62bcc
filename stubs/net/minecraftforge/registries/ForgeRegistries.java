// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ForgeRegistries {
    private static final Map<ResourceLocation, IForgeRegistry<?>> BY_NAME = new ConcurrentHashMap<>();
    public static final IForgeRegistry<Item> ITEMS = make("item", mc("air"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", null);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", null);

    static {
        // Only these few vanilla entities and items are registered here, whereas Forge fills these
        // registries with every vanilla entry.
        ENTITY_TYPES.register(mc("wither"), EntityType.f_20496_);
        ENTITY_TYPES.register(mc("ender_dragon"), EntityType.f_20565_);
        ENTITY_TYPES.register(mc("lightning_bolt"), EntityType.f_20465_);
        ENTITY_TYPES.register(mc("zombie"), EntityType.ZOMBIE);
        ENTITY_TYPES.register(mc("player"), EntityType.PLAYER);
        ENTITY_TYPES.register(mc("item"), EntityType.ITEM);
        ITEMS.register(mc("air"), Items.AIR);
        ITEMS.register(mc("diamond"), Items.DIAMOND);
        ITEMS.register(mc("emerald"), Items.EMERALD);
        ITEMS.register(mc("nether_star"), Items.NETHER_STAR);
        ITEMS.register(mc("golden_apple"), Items.GOLDEN_APPLE);
        ITEMS.register(mc("experience_bottle"), Items.EXPERIENCE_BOTTLE);
    }

    private static ResourceLocation mc(String path) { return new ResourceLocation("minecraft", path); }

    private static <T> IForgeRegistry<T> make(String name, ResourceLocation defaultKey) {
        ForgeRegistry<T> r = new ForgeRegistry<>(mc(name), defaultKey);
        BY_NAME.put(mc(name), r);
        return r;
    }

    /** Host: the registry named by a registry key's location (e.g. Registries.f_279569_ for creative tabs), made on first use. */
    @SuppressWarnings("unchecked")
    public static <T> IForgeRegistry<T> get(ResourceKey<? extends Registry<T>> key) {
        return (IForgeRegistry<T>) BY_NAME.computeIfAbsent(key.m_135782_(), n -> new ForgeRegistry<>(n, null));
    }
}
