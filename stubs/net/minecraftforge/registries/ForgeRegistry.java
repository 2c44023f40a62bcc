// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final ResourceLocation defaultKey;
    /**
     * Entries keep only a name here, with no numeric ids as in Forge's registry.
     */
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name, ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    @Override
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byKey.keySet()); }

    @Override
    public Collection<V> getValues() { return Collections.unmodifiableCollection(byKey.values()); }

    @Override
    public boolean containsKey(ResourceLocation key) { return byKey.containsKey(key); }

    @Override
    public V getValue(ResourceLocation key) {
        V v = byKey.get(key);
        return v != null || defaultKey == null ? v : byKey.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key) || byValue.containsKey(value))
            throw new IllegalStateException("Duplicate entry " + key + " in registry " + name);
        byKey.put(key, value);
        byValue.put(value, key);
    }
}
