// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** A location inside the registry named by {@code registry}; equal by both. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return new ResourceKey<>(registryKey.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation name) {
        return new ResourceKey<>(new ResourceLocation("root"), name);
    }

    public ResourceLocation m_135782_() { return location; }
}
