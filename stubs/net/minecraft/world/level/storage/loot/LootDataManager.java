// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

/** Loot tables read from data/<ns>/loot_tables/<path>.json on the classpath; an unknown id gives an empty table. */
public class LootDataManager implements LootDataResolver {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable m_278676_(ResourceLocation id) {
        return tables.computeIfAbsent(id, k -> {
            JsonObject o = MinecraftServer.readJson("data/" + k.m_135827_() + "/loot_tables/" + k.getPath() + ".json");
            return o == null ? LootTable.EMPTY : LootTable.parse(o);
        });
    }
}
