/*
 * Builds a weighted list of entity types from the vanilla and lycanites config lists and picks
 * from it at random. build parses each line with parse, which rejects bad ids, non-positive or
 * malformed weights, unregistered or unsummonable types and this mod's own god entities. Accepted
 * entries are appended and their weights summed into total. pick rolls a number below total and
 * walks the entries, subtracting weights until the roll goes negative.
 */
package com.dordalio.summon;

import com.dordalio.DordalioMod;
import com.dordalio.config.DordalioConfig;
import com.dordalio.registry.ModEntities;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Parsed, validated summon pool, built from the configured line lists
 * ("registry:id" or "registry:id|weight"). Unresolvable entries are skipped
 * with a one-time warning.
 */
public final class SummonPool {
    public record Entry(EntityType<?> type, ResourceLocation id, int weight) {}

    /**
     * Static and never cleared, so a given bad line in a given pool is logged once however many
     * times pools are rebuilt.
     */
    private static final Set<String> WARNED = new HashSet<>();

    private final List<Entry> entries = new ArrayList<>();
    /**
     * Sum of accepted weights; since each is positive, it is above zero exactly when there are
     * entries.
     */
    private int total;

    public static SummonPool build() {
        SummonPool pool = new SummonPool();
        pool.addAll(DordalioConfig.SERVER.vanillaSummonPool.get(), "vanilla");
        pool.addAll(DordalioConfig.SERVER.lycanitesSummonPool.get(), "lycanites");
        return pool;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }

    @Nullable
    public Entry pick(RandomSource random) {
        // An empty pool yields null.
        if (total <= 0) return null;
        // With weights 3 and 1, rolls 0 to 2 pick the first entry and roll 3 picks the second.
        int roll = random.m_188503_(total);
        for (Entry e : entries) {
            roll -= e.weight();
            if (roll < 0) return e;
        }
        return entries.get(entries.size() - 1);
    }

    private void addAll(List<? extends String> raw, String pool) {
        for (String line : raw) {
            Entry entry = parse(line, pool);
            if (entry != null) {
                entries.add(entry);
                total += entry.weight();
            }
        }
    }

    @Nullable
    private static Entry parse(String line, String pool) {
        // The text after the first '|' is the weight; without a '|' the weight stays 1, and any
        // further parts are ignored.
        String[] parts = line.trim().split("\\|");
        ResourceLocation id = ResourceLocation.m_135820_(parts[0].trim());
        if (id == null) {
            warnOnce(pool, line, "not a valid resource location");
            return null;
        }
        int weight = 1;
        if (parts.length > 1) {
            try {
                weight = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                warnOnce(pool, line, "weight is not a number");
                return null;
            }
        }
        // Zero or negative weights are rejected, so total only grows.
        if (weight <= 0) {
            warnOnce(pool, line, "weight must be positive");
            return null;
        }
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
            warnOnce(pool, line, "no entity type with that id is registered (mod missing or wrong id)");
            return null;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null || !type.m_20654_()
                || type == ModEntities.DORDALIO_THE_GOD.get()
                || type == ModEntities.GOD_DRAGON.get()
                || type == ModEntities.GOD_FIREBALL.get()) {
            // Non-summonable types and this mod's own god entities are rejected.
            warnOnce(pool, line, "entity type cannot be summoned");
            return null;
        }
        return new Entry(type, id, weight);
    }

    private static void warnOnce(String pool, String line, String why) {
        if (WARNED.add(pool + "|" + line)) {
            DordalioMod.LOGGER.warn("[dordalio] Skipping invalid {} summon entry '{}': {}", pool, line, why);
        }
    }
}
