// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** A dimension: entities by UUID and a sparse block map (air by default). */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether"), END = key("the_end");
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dim;
    private final int minY, height;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private DamageSources damage;
    public Difficulty difficulty = Difficulty.NORMAL;
    public BlockPos spawnPos = new BlockPos(0, 64, 0);

    protected Level(ResourceKey<Level> dim, boolean clientSide, int minY, int height) {
        this.dim = dim;
        f_46443_ = clientSide;
        this.minY = minY;
        this.height = height;
    }

    private static ResourceKey<Level> key(String p) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", p));
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dim;
    }

    public int m_141937_() {
        return minY;
    }

    public int m_151558_() {
        return minY + height;
    }

    public BlockPos m_220360_() {
        return spawnPos;
    }

    public DifficultyInstance m_6436_(BlockPos pos) {
        // Only the level's difficulty is used here; Minecraft also weighs day time, moon phase and
        // how long the chunk has been inhabited.
        return new DifficultyInstance(difficulty);
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    public DamageSources m_269111_() {
        if (damage == null) damage = new DamageSources();
        return damage;
    }

    // ---- blocks

    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos.m_121878_());
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    public boolean m_7731_(BlockPos pos, BlockState s, int flags) {
        int y = pos.m_123342_();
        if (y < minY || y >= m_151558_()) return false;
        BlockState old = s.m_60795_() ? blocks.remove(pos.m_121878_()) : blocks.put(pos.m_121878_(), s);
        return (old == null ? Blocks.f_50016_.m_49966_() : old) != s;
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        // The drop flag is ignored and no drops or break effects happen, unlike Minecraft.
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** True when no solid block (air and light blocks aside) overlaps the box. */
    public boolean m_45756_(Entity e, AABB b) {
        // Only whole blocks that block motion count here; Minecraft tests each block's collision
        // shape, colliding entities and the world border.
        for (int x = (int) Math.floor(b.minX); x < Math.ceil(b.maxX); x++)
            for (int y = (int) Math.floor(b.minY); y < Math.ceil(b.maxY); y++)
                for (int z = (int) Math.floor(b.minZ); z < Math.ceil(b.maxZ); z++)
                    if (m_8055_(new BlockPos(x, y, z)).blocksMotion()) return false;
        return true;
    }

    // ---- entities

    public boolean m_7967_(Entity e) {
        if (e.m_9236_() != this) e.setLevel(this);
        if (entities.putIfAbsent(e.m_20148_(), e) != null) return false;
        seen(e, true);
        return true;
    }

    /** Host: drops the entity from this level without removing it (dimension change, logout). */
    public void untrack(Entity e) {
        if (entities.remove(e.m_20148_(), e)) seen(e, false);
    }

    /**
     * Tracking starts or stops across the whole level regardless of distance, and never between
     * two players; in Minecraft the chunk map uses tracking range and players also track each
     * other.
     */
    private void seen(Entity e, boolean start) {
        if (f_46443_) return;
        for (Entity o : List.copyOf(entities.values())) {
            if (o == e || o.m_213877_()) continue;
            if (e instanceof ServerPlayer p && !(o instanceof Player)) {
                if (start) o.m_6457_(p); else o.m_6452_(p);
            } else if (o instanceof ServerPlayer p && !(e instanceof Player)) {
                if (start) e.m_6457_(p); else e.m_6452_(p);
            }
        }
    }

    public Entity getEntity(UUID id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    protected <T> List<T> all(Class<T> c) {
        return entities.values().stream().filter(e -> c.isInstance(e) && !e.m_213877_()).map(c::cast)
                .collect(Collectors.toList());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> c, AABB box, Predicate<? super T> p) {
        List<T> l = all(c);
        l.removeIf(e -> !e.m_20191_().m_82381_(box) || !p.test(e));
        return l;
    }

    public List<? extends Player> m_6907_() {
        return all(Player.class);
    }

    /** Host: ticks every live entity that is not a passenger, then drops removed ones. */
    public void tick() {
        for (Entity e : getAllEntities())
            if (entities.get(e.m_20148_()) == e && !e.m_213877_() && !e.m_20159_()) e.levelTick();
        for (Entity e : getAllEntities())
            if (e.m_213877_()) untrack(e);
    }

    // ---- presentation (no-ops on the server)

    public void m_7106_(ParticleOptions o, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_5594_(Player p, BlockPos pos, SoundEvent s, SoundSource src, float vol, float pitch) {
    }

    public void m_6263_(Player p, double x, double y, double z, SoundEvent s, SoundSource src, float vol, float pitch) {
    }

    public void m_269196_(Entity e, DamageSource s) {
    }
}
