// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    Set<ResourceLocation> getKeys();

    Collection<V> getValues();

    boolean containsKey(ResourceLocation key);

    /** The entry, else the default (minecraft:air for items), else null. */
    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    /** Host: adds an entry; a name or value already there is an error. */
    void register(ResourceLocation key, V value);
}
