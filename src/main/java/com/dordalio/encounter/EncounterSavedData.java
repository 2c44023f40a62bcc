/*
 * Holds the server's persistent encounter state: encounters, pending releases, slot ownership,
 * built arenas, blocked slots and held items. load builds a fresh instance from a compound, and
 * m_7176_ writes the fields back. Each map is stored as a list of compounds under its own key, and
 * the blocked slots as one int array. Encounters are delegated to Encounter.save and
 * Encounter.load, and return points to ReturnPoint. The two methods must use matching keys and tag
 * types for data to round-trip.
 */
package com.dordalio.encounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Single persistent record for the whole server: encounters, pending releases and item returns,
 * and the state of the arena slots.
 */
public class EncounterSavedData extends SavedData {

    /**
     * A LinkedHashMap keeps encounters in insertion order, and load re-inserts them in saved list
     * order.
     */
    public final Map<UUID, Encounter> encounters = new LinkedHashMap<>();
    /** Player → return point of a release still pending. */
    public final Map<UUID, ReturnPoint> pendingReleases = new HashMap<>();
    /** Slot index → owning encounter id. */
    public final Map<Integer, UUID> slotsInUse = new HashMap<>();
    /** Slot index → stored dimensions of the arena built there. */
    public final Map<Integer, int[]> builtSlots = new HashMap<>();
    /** Slots excluded from new encounters. */
    public final Set<Integer> blockedSlots = new HashSet<>();
    /** Items held for each player until they can be given back. */
    public final Map<UUID, List<ItemStack>> pendingItems = new HashMap<>();

    /**
     * Each section is read on its own. A missing key yields an empty list, which leaves that
     * collection empty.
     */
    public static EncounterSavedData load(CompoundTag tag) {
        EncounterSavedData d = new EncounterSavedData();

        // 10 = compound tag
        for (Tag t : tag.m_128437_("Encounters", 10)) {
            Encounter e = Encounter.load((CompoundTag) t);
            // Encounters are keyed by their own id, so a repeated id keeps only the last one read.
            d.encounters.put(e.id, e);
        }
        for (Tag t : tag.m_128437_("Pending", 10)) {
            CompoundTag c = (CompoundTag) t;
            // A pending release uses the same layout as an encounter participant: a ReturnPoint
            // compound plus a Player key.
            d.pendingReleases.put(c.m_128342_("Player"), ReturnPoint.load(c));
        }
        for (Tag t : tag.m_128437_("Slots", 10)) {
            CompoundTag c = (CompoundTag) t;
            d.slotsInUse.put(c.m_128451_("Slot"), c.m_128342_("Id"));
        }
        for (Tag t : tag.m_128437_("Built", 10)) {
            CompoundTag c = (CompoundTag) t;
            // The dimension array is stored as read, with no length check.
            d.builtSlots.put(c.m_128451_("Slot"), c.m_128465_("Dims"));
        }
        for (Tag t : tag.m_128437_("PendingItems", 10)) {
            CompoundTag c = (CompoundTag) t;
            List<ItemStack> stacks = new ArrayList<>();
            for (Tag it : c.m_128437_("Items", 10)) {
                ItemStack st = ItemStack.m_41712_((CompoundTag) it);
                // Stacks that load as empty are skipped, so a player's held list contains only
                // non-empty stacks.
                if (!st.m_41619_()) stacks.add(st);
            }
            d.pendingItems.put(c.m_128342_("Player"), stacks);
        }
        // Blocked slots come from one int array. The set drops duplicate slot numbers.
        for (int s : tag.m_128465_("Blocked")) d.blockedSlots.add(s);
        return d;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag encs = new ListTag();
        for (Encounter e : encounters.values()) encs.add(e.save());
        tag.m_128365_("Encounters", encs);

        ListTag pend = new ListTag();
        for (Map.Entry<UUID, ReturnPoint> en : pendingReleases.entrySet()) {
            // The saved ReturnPoint compound gets the player's UUID added under Player, matching
            // what load expects.
            CompoundTag c = en.getValue().save();
            c.m_128362_("Player", en.getKey());
            pend.add(c);
        }
        tag.m_128365_("Pending", pend);

        ListTag slots = new ListTag();
        for (Map.Entry<Integer, UUID> en : slotsInUse.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128405_("Slot", en.getKey());
            c.m_128362_("Id", en.getValue());
            slots.add(c);
        }
        tag.m_128365_("Slots", slots);

        ListTag built = new ListTag();
        for (Map.Entry<Integer, int[]> en : builtSlots.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128405_("Slot", en.getKey());
            // The int array is written unchanged and read back with the same key by load.
            c.m_128385_("Dims", en.getValue());
            built.add(c);
        }
        tag.m_128365_("Built", built);

        ListTag items = new ListTag();
        for (Map.Entry<UUID, List<ItemStack>> en : pendingItems.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Player", en.getKey());
            ListTag list = new ListTag();
            // Each stack is written into a new compound, because load reads the Items list as
            // compounds.
            for (ItemStack st : en.getValue()) list.add(st.m_41739_(new CompoundTag()));
            c.m_128365_("Items", list);
            items.add(c);
        }
        tag.m_128365_("PendingItems", items);
        // The set becomes an int array. Its iteration order does not matter, because load adds the
        // values back into a set.
        tag.m_128385_("Blocked", blockedSlots.stream().mapToInt(Integer::intValue).toArray());
        return tag;
    }
}
