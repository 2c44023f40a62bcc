// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final LongSet forced = new LongOpenHashSet();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dim, int minY, int height) {
        super(dim, false, minY, height);
        this.server = server;
        storage = new DimensionDataStorage(server.save.data.computeIfAbsent(dim.m_135782_().toString(), k -> new HashMap<>()));
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return all(ServerPlayer.class);
    }

    public Entity m_8791_(UUID id) {
        return getEntity(id);
    }

    public DimensionDataStorage m_8895_() {
        return storage;
    }

    /** Particles are not simulated on the server; returns the count asked for. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    /** Forces (or releases) chunk (x, z); true when that changed the set. Keys as ChunkPos.asLong. */
    public boolean m_8602_(int x, int z, boolean force) {
        long k = (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
        return force ? forced.add(k) : forced.remove(k);
    }

    public LongSet m_8902_() {
        return forced;
    }
}
