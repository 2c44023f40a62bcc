// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.nbt.CompoundTag;

/** Host: a world save that outlives a server (stands in for the world folder). Keys are dimension ids ("minecraft:overworld"). */
public class LevelStorage {
    /** dimension -> saved data name -> tag */
    public final Map<String, Map<String, CompoundTag>> data = new HashMap<>();
    /** dimension -> saved non-player entities (each with its "id" type key) */
    public final Map<String, List<CompoundTag>> entities = new HashMap<>();
    /** player UUID -> saved player (with "Dimension") */
    public final Map<UUID, CompoundTag> players = new HashMap<>();
}
