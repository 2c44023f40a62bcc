// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

/**
 * Holds a reduced entity model of position, box, rotation, motion, riding, tags and removal; the
 * game's fire, air and portal logic have no counterpart here.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.create();
    protected final SynchedEntityData f_19804_;
    private Vec3 pos = Vec3.f_82478_, delta = Vec3.f_82478_;
    private AABB bb;
    private float yRot, xRot;
    private boolean onGround, noGravity, invulnerable;
    public boolean f_19862_, f_19863_, f_19864_, f_19812_, invisible;
    public float f_19789_;
    public int f_19802_, f_19797_;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData = new CompoundTag();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        f_19804_ = new SynchedEntityData();
        m_8097_();
        m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();

    protected abstract void m_7380_(CompoundTag tag);

    protected abstract void m_7378_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }

    public Level m_9236_() { return level; }

    public void setLevel(Level l) { level = l; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public UUID m_20148_() { return uuid; }

    public Component getName() { return Component.m_237115_(type.getDescriptionId()); }

    public CompoundTag getPersistentData() { return persistentData; }

    public Set<String> m_19880_() { return tags; }

    public boolean m_20049_(String t) { return tags.size() < 1024 && tags.add(t); }

    public double m_20185_() { return pos.f_82479_; }

    public double m_20186_() { return pos.f_82480_; }

    public double m_20189_() { return pos.f_82481_; }

    public Vec3 m_20182_() { return pos; }

    public BlockPos m_20183_() { return BlockPos.m_274446_(pos); }

    public void m_6034_(double x, double y, double z) {
        pos = new Vec3(x, y, z);
        float w = type.getWidth() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
    }

    public AABB m_20191_() { return bb; }

    public float m_20206_() { return type.getHeight(); }

    public float getBbWidth() { return type.getWidth(); }

    protected float getEyeHeight() { return type.getHeight() * 0.85F; }

    public Vec3 m_146892_() { return pos.m_82520_(0, getEyeHeight(), 0); }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float r) { yRot = r; }

    public void m_146926_(float r) { xRot = r; }

    public void m_5616_(float r) {}

    public Vec3 m_20154_() {
        double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        return new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    public Vec3 m_20184_() { return delta; }

    public void m_20256_(Vec3 v) { delta = v; }

    public void m_20334_(double x, double y, double z) { delta = new Vec3(x, y, z); }

    public double m_20275_(double x, double y, double z) { return pos.m_82557_(new Vec3(x, y, z)); }

    public double m_20280_(Entity e) { return pos.m_82557_(e.pos); }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public boolean m_20096_() { return onGround; }

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean b) { noGravity = b; }

    public boolean m_6063_() { return true; }

    public boolean m_20145_() { return invisible; }

    /**
     * Unlike the game, there is no step-up, and the axis order is always Y, X, Z, where the game
     * moves along the larger horizontal axis before the smaller one.
     */
    public void m_6478_(MoverType t, Vec3 v) {
        AABB b = bb;
        double dy = clip(b, 1, v.f_82480_);
        b = b.m_82386_(0, dy, 0);
        double dx = clip(b, 0, v.f_82479_);
        b = b.m_82386_(dx, 0, 0);
        double dz = clip(b, 2, v.f_82481_);
        m_6034_(pos.f_82479_ + dx, pos.f_82480_ + dy, pos.f_82481_ + dz);
        f_19862_ = dx != v.f_82479_ || dz != v.f_82481_;
        f_19863_ = dy != v.f_82480_;
        onGround = f_19863_ && v.f_82480_ < 0;
        delta = new Vec3(dx != v.f_82479_ ? 0 : delta.f_82479_, f_19863_ ? 0 : delta.f_82480_, dz != v.f_82481_ ? 0 : delta.f_82481_);
        if (onGround) {
            if (f_19789_ > 0) m_142535_(f_19789_, 1, level.m_269111_().fall());
            f_19789_ = 0;
        } else if (dy < 0) f_19789_ -= dy;
    }

    private double clip(AABB b, int ax, double d) {
        if (d == 0) return 0;
        double e = d > 0 ? (ax == 0 ? b.maxX : ax == 1 ? b.maxY : b.maxZ) : (ax == 0 ? b.minX : ax == 1 ? b.minY : b.minZ);
        double end = e + d, E = 1e-7;
        int step = d > 0 ? 1 : -1;
        // Each probe is a whole-block slab along the axis, so any obstacle inside it stops the box
        // at the slab edge, where the game collides with exact block shapes.
        for (int k = d > 0 ? (int) Math.ceil(e - E) : (int) Math.floor(e + E) - 1; d > 0 ? k < end : k + 1 > end; k += step) {
            AABB l = new AABB(ax == 0 ? k + E : b.minX + E, ax == 1 ? k + E : b.minY + E, ax == 2 ? k + E : b.minZ + E,
                    ax == 0 ? k + 1 - E : b.maxX - E, ax == 1 ? k + 1 - E : b.maxY - E, ax == 2 ? k + 1 - E : b.maxZ - E);
            if (!level.m_45756_(this, l)) return d > 0 ? Math.max(0, k - e) : Math.min(0, k + 1 - e);
        }
        return d;
    }

    public boolean m_142535_(float dist, float mul, DamageSource s) { return false; }

    /**
     * Skips the game's canRide check (sneaking, boarding cooldown) and Forge's mount event;
     * remounting the current vehicle is also not refused here, unlike the game.
     */
    public boolean m_7998_(Entity v, boolean force) {
        for (Entity e = v; e != null; e = e.vehicle) if (e == this) return false;
        if (!force && !v.m_7310_(this)) return false;
        m_8127_();
        vehicle = v;
        v.passengers.add(this);
        v.positionRider(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public void m_20153_() { for (Entity p : List.copyOf(passengers)) p.m_8127_(); }

    protected boolean m_7310_(Entity p) { return passengers.isEmpty(); }

    public boolean m_20159_() { return vehicle != null; }

    public Entity m_20202_() { return vehicle; }

    public List<Entity> m_20197_() { return Collections.unmodifiableList(passengers); }

    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    public LivingEntity m_6688_() { return null; }

    public double m_6048_() { return type.getHeight() * 0.75; }

    public double m_6049_() { return 0; }

    public void positionRider(Entity p) {
        p.m_6034_(pos.f_82479_, pos.f_82480_ + m_6048_() + p.m_6049_(), pos.f_82481_);
    }

    public boolean m_6469_(DamageSource s, float amount) { return false; }

    public boolean m_6673_(DamageSource s) {
        return m_213877_() || invulnerable && !s.m_269533_(DamageTypeTags.f_268738_) && !s.isCreativePlayer();
    }

    public void m_20331_(boolean b) { invulnerable = b; }

    public boolean isInvulnerable() { return invulnerable; }

    public boolean m_5833_() { return false; }

    public boolean m_20310_(int level) { return false; }

    public boolean m_6072_() { return true; }

    public boolean m_6084_() { return !m_213877_(); }

    public boolean m_213877_() { return removed != null; }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason r) {
        if (removed == null) removed = r;
        m_8127_();
        m_20153_();
    }

    public void m_6457_(ServerPlayer p) {}

    public void m_6452_(ServerPlayer p) {}

    protected void onBelowWorld() { m_146870_(); }

    /** Host: ticks this entity, puts it on its vehicle, then ticks its passengers. */
    public void levelTick() {
        f_19797_++;
        m_8119_();
        if (vehicle != null) vehicle.positionRider(this);
        for (Entity p : List.copyOf(passengers)) if (!p.m_213877_()) p.levelTick();
    }

    public void m_8119_() {
        if (f_19802_ > 0) f_19802_--;
        if (pos.f_82480_ < level.m_141937_() - 64) onBelowWorld();
    }

    /**
     * Writes position and rotation as separate X, Y, Z, Yaw and Pitch tags, so the NBT layout
     * differs from the game's Pos and Rotation lists and also leaves out motion and fall distance.
     */
    public CompoundTag saveWithoutId(CompoundTag t) {
        t.m_128347_("X", pos.f_82479_);
        t.m_128347_("Y", pos.f_82480_);
        t.m_128347_("Z", pos.f_82481_);
        t.m_128350_("Yaw", yRot);
        t.m_128350_("Pitch", xRot);
        t.m_128362_("UUID", uuid);
        t.m_128379_("Invulnerable", invulnerable);
        t.m_128379_("NoGravity", noGravity);
        ListTag l = new ListTag();
        for (String s : tags) l.add(StringTag.m_129297_(s));
        t.m_128365_("Tags", l);
        t.m_128365_("ForgeData", persistentData);
        m_7380_(t);
        return t;
    }

    public void load(CompoundTag t) {
        m_7678_(t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"), t.m_128457_("Yaw"), t.m_128457_("Pitch"));
        if (t.m_128403_("UUID")) uuid = t.m_128342_("UUID");
        invulnerable = t.m_128471_("Invulnerable");
        noGravity = t.m_128471_("NoGravity");
        tags.clear();
        for (Tag s : t.m_128437_("Tags", 8)) tags.add(s.m_7916_());
        persistentData = t.m_128469_("ForgeData");
        m_7378_(t);
    }

    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }
}
