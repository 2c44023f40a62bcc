// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.network.syncher;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final AtomicInteger NEXT = new AtomicInteger();
    private final Map<Integer, Object> items = new HashMap<>();

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> c, EntityDataSerializer<T> s) {
        // One counter is shared by all classes, whereas Minecraft numbers ids per entity class,
        // after its parent's ids.
        return new EntityDataAccessor<>(NEXT.getAndIncrement(), s);
    }

    public <T> void m_135372_(EntityDataAccessor<T> k, T v) {
        if (items.putIfAbsent(k.id(), v) != null) throw new IllegalArgumentException("Duplicate id " + k.id());
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> k) {
        if (!items.containsKey(k.id())) throw new IllegalArgumentException("Unknown data " + k.id());
        return (T) items.get(k.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> k, T v) {
        m_135370_(k);
        items.put(k.id(), v);
    }
}
