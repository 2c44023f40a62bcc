/*
 * Maps each encounter UUID to a set of block positions packed as longs, held in a single
 * saved-data entry. Positions are added, removed one by one, or taken all at once for an
 * encounter, and every change that alters the map marks the data dirty. load and m_7176_ convert
 * the map to and from a list of compounds holding an Id and a Blocks long array.
 */
package com.dordalio.summon;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-persistent record of block positions per encounter, kept in the
 * overworld's data storage.
 */
public class TerrainSavedData extends SavedData {
    /**
     * A set is never left empty in the map, and repeated positions collapse into one.
     */
    private final Map<UUID, Set<Long>> blocks = new HashMap<>();

    /**
     * Looks up or creates the instance under the key dordalio_terrain, with load for stored data
     * and the constructor otherwise.
     */
    public static TerrainSavedData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                TerrainSavedData::load, TerrainSavedData::new, "dordalio_terrain");
    }

    public int count(UUID encounter) {
        Set<Long> set = blocks.get(encounter);
        return set == null ? 0 : set.size();
    }

    public void add(UUID encounter, long pos) {
        blocks.computeIfAbsent(encounter, k -> new HashSet<>()).add(pos);
        // Marked dirty even when the position was already present.
        m_77762_();
    }

    public void remove(UUID encounter, long pos) {
        Set<Long> set = blocks.get(encounter);
        // Dirty only when a position was really removed; an emptied set is dropped so count
        // returns 0 and nothing is saved for it.
        if (set != null && set.remove(pos)) {
            if (set.isEmpty()) blocks.remove(encounter);
            m_77762_();
        }
    }

    /** Remove and return all recorded positions for one encounter. */
    public long[] take(UUID encounter) {
        Set<Long> set = blocks.remove(encounter);
        // An unknown encounter yields an empty array without marking the data dirty.
        if (set == null) return new long[0];
        m_77762_();
        return set.stream().mapToLong(Long::longValue).toArray();
    }

    public static TerrainSavedData load(CompoundTag tag) {
        TerrainSavedData d = new TerrainSavedData();
        // 10 = compound tag type
        for (Tag t : tag.m_128437_("Encounters", 10)) {
            CompoundTag c = (CompoundTag) t;
            Set<Long> set = new HashSet<>();
            for (long l : c.m_128467_("Blocks")) set.add(l);
            // A repeated Id replaces the set read for it earlier.
            d.blocks.put(c.m_128342_("Id"), set);
        }
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, Set<Long>> en : blocks.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Id", en.getKey());
            c.m_128388_("Blocks", en.getValue().stream().mapToLong(Long::longValue).toArray());
            list.add(c);
        }
        tag.m_128365_("Encounters", list);
        return tag;
    }
}
