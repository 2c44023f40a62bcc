// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/** One level's saved data, read from and written back to the save's tags by name. */
public class DimensionDataStorage {
    private final Map<String, CompoundTag> saved;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = saved;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag t = saved.get(n);
            return t != null ? load.apply(t) : create.get();
        });
    }

    /** Host: writes every dirty entry back to the save. */
    public void save() {
        cache.forEach((n, d) -> {
            if (d.isDirty()) {
                saved.put(n, d.m_7176_(new CompoundTag()));
                d.setDirty(false);
            }
        });
    }
}
