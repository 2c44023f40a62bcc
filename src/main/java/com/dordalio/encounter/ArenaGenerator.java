package com.dordalio.encounter;

import com.dordalio.config.DordalioConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lays out arena slots in the arena dimension and builds their shell. */
public final class ArenaGenerator {

    /** Blocks from the origin to the world border. */
    private static final long WORLD_BORDER = 29_999_984L;
    /** Distance between light blocks inside an arena. */
    private static final int LIGHT_SPACING = 10;

    private ArenaGenerator() {}

    public static ResourceKey<Level> arenaDimension() {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(DordalioConfig.SERVER.arenaDimension.get()));
    }

    /** The bounds of a slot; null when slots would overlap or the slot lies past the world border. */
    @Nullable
    public static ArenaBounds boundsForSlot(ServerLevel level, int slot) {
        DordalioConfig.Server cfg = DordalioConfig.SERVER;
        int width = cfg.arenaWidth.get(), depth = cfg.arenaDepth.get(), spacing = cfg.arenaSlotSpacing.get();
        if (spacing <= width || spacing <= depth) return null;
        long minX = cfg.arenaOriginX.get() + (long) slot * spacing;
        long maxX = minX + width - 1;
        int minZ = cfg.arenaOriginZ.get();
        long maxZ = (long) minZ + depth - 1;
        if (Math.abs(minX) > WORLD_BORDER || Math.abs(maxX) > WORLD_BORDER || Math.abs(maxZ) > WORLD_BORDER) return null;
        int minY = cfg.arenaBaseY.get();
        int maxY = Math.min(minY + cfg.arenaHeight.get() - 1, level.m_151558_() - 1);
        return new ArenaBounds((int) minX, minY, minZ, (int) maxX, maxY, (int) maxZ);
    }

    public static int[] signature(ArenaBounds b) {
        return new int[] {b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ()};
    }

    public static boolean signatureMatches(int[] built, ArenaBounds b) {
        return Arrays.equals(built, signature(b));
    }

    /** Forces (or releases) every chunk the bounds touch. */
    public static void setForced(ServerLevel level, ArenaBounds b, boolean forced) {
        for (int cx = b.minX() >> 4; cx <= b.maxX() >> 4; cx++) {
            for (int cz = b.minZ() >> 4; cz <= b.maxZ() >> 4; cz++) level.m_8602_(cx, cz, forced);
        }
    }

    /** Removes item entities left in the arena by an earlier fight. */
    public static void clearLooseItems(ServerLevel level, ArenaBounds b) {
        for (ItemEntity item : level.m_45976_(ItemEntity.class, b.fullBox())) item.m_146870_();
    }

    public static void discard(@Nullable Entity entity) {
        if (entity != null) entity.m_146870_();
    }

    /** The y just above the highest solid block of the column inside the bounds (light blocks aside). */
    public static int groundY(ServerLevel level, ArenaBounds b, int x, int z) {
        for (int y = b.maxY() - 1; y >= b.minY(); y--) {
            BlockState s = level.m_8055_(new BlockPos(x, y, z));
            if (!s.m_60795_() && !s.m_60713_(Blocks.f_152480_)) return y + 1;
        }
        return b.minY() + 1;
    }

    /** Builds an arena shell a few chunk columns per step; on a slot's first use it verifies the space is empty first. */
    public static final class BuildTask {
        private final ServerLevel level;
        private final ArenaBounds b;
        private final boolean lighting;
        private final List<int[]> columns = new ArrayList<>();
        private boolean verifying;
        private int next;
        @Nullable private String failure;

        public BuildTask(ServerLevel level, ArenaBounds bounds, boolean verify, boolean lighting) {
            this.level = level;
            this.b = bounds;
            this.lighting = lighting;
            this.verifying = verify;
            for (int cx = b.minX() >> 4; cx <= b.maxX() >> 4; cx++) {
                for (int cz = b.minZ() >> 4; cz <= b.maxZ() >> 4; cz++) columns.add(new int[] {cx, cz});
            }
        }

        /** Works through up to {@code chunks} chunk columns; true once the arena stands (or the build failed). */
        public boolean step(int chunks) {
            if (failure != null) return true;
            for (int i = 0; i < chunks && next < columns.size(); i++, next++) {
                int[] c = columns.get(next);
                int x0 = Math.max(b.minX(), c[0] << 4), x1 = Math.min(b.maxX(), (c[0] << 4) + 15);
                int z0 = Math.max(b.minZ(), c[1] << 4), z1 = Math.min(b.maxZ(), (c[1] << 4) + 15);
                for (int x = x0; x <= x1; x++) {
                    for (int z = z0; z <= z1; z++) {
                        if (!verifying) build(x, z);
                        else if (!verify(x, z)) return true;
                    }
                }
            }
            if (next < columns.size()) return false;
            if (!verifying) return true;
            verifying = false;
            next = 0;
            return false;
        }

        @Nullable
        public String failure() {
            return failure;
        }

        /** Fails on a block that is not the arena's own (a first build cut short leaves its shell behind). */
        private boolean verify(int x, int z) {
            for (int y = b.minY(); y <= b.maxY(); y++) {
                BlockState s = level.m_8055_(new BlockPos(x, y, z));
                Block own = shell(x, y, z);
                if (!s.m_60795_() && (own == null || !s.m_60713_(own))) {
                    failure = "a block already stands at " + x + ", " + y + ", " + z;
                    return false;
                }
            }
            return true;
        }

        private void build(int x, int z) {
            for (int y = b.minY(); y <= b.maxY(); y++) {
                Block own = shell(x, y, z);
                if (own != null) level.m_7731_(new BlockPos(x, y, z), own.m_49966_(), 2);
            }
        }

        /** The block the build puts at a spot: bedrock floor, barrier walls and ceiling, the light grid; null for air. */
        @Nullable
        private Block shell(int x, int y, int z) {
            if (y == b.minY()) return Blocks.f_50752_;
            if (y == b.maxY() || x == b.minX() || x == b.maxX() || z == b.minZ() || z == b.maxZ()) return Blocks.f_50375_;
            boolean grid = lighting && (x - b.minX()) % LIGHT_SPACING == LIGHT_SPACING / 2
                    && (z - b.minZ()) % LIGHT_SPACING == LIGHT_SPACING / 2;
            return grid && y >= b.minY() + 6 && y < b.maxY() - 1 && (y - b.minY() - 6) % 12 == 0 ? Blocks.f_152480_ : null;
        }
    }
}
