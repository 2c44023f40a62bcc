package com.dordalio.entity;

import com.dordalio.combat.TargetImmunity;
import com.dordalio.encounter.ArenaBounds;
import com.dordalio.encounter.EncounterManager;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Shared behaviour for the mod's encounter bosses.
 * 
 * <p>
 * <b>The pool model.</b> Instead of vanilla health, each boss keeps its own
 * <i>pool</i> that may be arbitrarily large. The pool and its maximum are
 * synchronised to the client in dedicated accessors, incoming damage is applied
 * to the pool, and a {@link ServerBossEvent} shows the remaining pool. When the
 * pool runs out, vanilla health is set to zero and the normal death path runs.
 * </p>
 * 
 * <p>
 * <b>Arena confinement.</b> The helpers here expose the encounter's arena bounds
 * and provide steering utilities for subclasses.
 * </p>
 */
public abstract class BossPoolEntity extends PathfinderMob {

	/**
	 * Entity tag marking mobs that belong to the encounter; damage from them is
	 * ignored by the bosses.
	 */
	public static final String SUMMON_TAG = "dordalio_summon";

	/** Invulnerability ticks applied after each landed hit. */
	private static final int HURT_IFRAMES = 10;

	/**
	 * Registered on BossPoolEntity itself, so both boss subclasses share these two slots; each
	 * subclass registers its own extra accessors on its own class.
	 */
	private static final EntityDataAccessor<Float> DATA_POOL =
			SynchedEntityData.m_135353_(BossPoolEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_POOL_MAX =
			SynchedEntityData.m_135353_(BossPoolEntity.class, EntityDataSerializers.f_135029_);

	private final ServerBossEvent bossEvent;
	private final String nameKey;
	@Nullable
	private UUID encounterId;

	/**
	 * -1 can never equal the ceiling of a pool kept in [0, max], so the first refreshBossBar call
	 * always writes the name.
	 */
	private int lastShownHealth = -1;

	@Nullable
	private ArenaBounds cachedBounds;
	/**
	 * Tick count at which arenaBounds queries the encounter manager again. Each query sets it 100
	 * ticks ahead.
	 */
	private int boundsRefreshAt;

	// ---- construction ----------------------------------------------------------

	protected BossPoolEntity(final EntityType<? extends BossPoolEntity> type, final Level level,
			final BossEvent.BossBarColor color, final String nameKey) {
		super(type, level);
		this.nameKey = nameKey;

		// The bar starts with the bare name. refreshBossBar appends the numbers once the pool is
		// set.
		this.bossEvent = new ServerBossEvent(Component.m_237115_(nameKey), color, BossEvent.BossBarOverlay.PROGRESS);
		this.m_21530_();
		// Only the server seeds the pool from config. Clients receive both values through the
		// synced accessors.
		if (!level.f_46443_)
			this.setPoolMax(this.configuredPoolMax());
	}

	// ---- overridables ----------------------------------------------------------

	/** Maximum pool for this boss, read from the server config. */
	protected abstract float configuredPoolMax();

	/** Fired once when the boss dies after its pool is depleted. */
	protected abstract void onPoolDepleted(DamageSource source);

	/** Optional hook after each landed hit. */
	protected void onPoolDamaged(final DamageSource source, final float amount) {
	}

	// ---- entity data -----------------------------------------------------------

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Defaults of 1 keep getPoolFraction from dividing by zero before setPoolMax or a load
		// runs.
		this.f_19804_.m_135372_(DATA_POOL, 1.0F);
		this.f_19804_.m_135372_(DATA_POOL_MAX, 1.0F);
	}

	public float getPoolHealth() {
		return this.f_19804_.m_135370_(DATA_POOL);
	}

	public float getPoolMax() {
		return this.f_19804_.m_135370_(DATA_POOL_MAX);
	}

	public float getPoolFraction() {
		// Every writer keeps max at 1 or more and the pool within [0, max], so the result lies in
		// [0, 1].
		return this.getPoolHealth() / this.getPoolMax();
	}

	public void setPoolMax(final float max) {
		// A zero or negative config value becomes a pool of 1. Setting the max also refills the
		// pool, so a call mid-fight heals to full.
		final float m = Math.max(1.0F, max);
		this.f_19804_.m_135381_(DATA_POOL_MAX, m);
		this.f_19804_.m_135381_(DATA_POOL, m);
		this.refreshBossBar();
	}

	protected void setPoolHealth(final float value) {
		// Overkill stops at 0 and healing stops at max. For example, 30 damage with 20 left stores
		// 0.
		this.f_19804_.m_135381_(DATA_POOL, Mth.m_14036_(value, 0.0F, this.getPoolMax()));
		this.refreshBossBar();
	}

	private void refreshBossBar() {
		if (this.m_9236_().f_46443_)
			return;
		this.bossEvent.m_142711_(Mth.m_14036_(this.getPoolFraction(), 0.0F, 1.0F));
		// The bar name carries the numeric remaining pool. Only re-create the
		// text component when the number changes.
		final int shown = (int) Math.ceil(this.getPoolHealth());
		if (shown != this.lastShownHealth) {
			this.lastShownHealth = shown;
			this.bossEvent.m_6456_(Component.m_237115_(this.nameKey)
					.m_7220_(Component.m_237113_("  " + shown + " / " + (int) this.getPoolMax())));
		}
	}

	// ---- encounter binding -----------------------------------------------------

	@Nullable
	public UUID getEncounterId() {
		return this.encounterId;
	}

	public void setEncounterId(@Nullable final UUID id) {
		this.encounterId = id;
	}

	// ---- confinement helpers ---------------------------------------------------

	/**
	 * True for an entity on the encounter's own side: any of the boss entities
	 * themselves, and any mob flagged with the {@link #SUMMON_TAG}.
	 */
	private static boolean isFriendly(@Nullable final Entity e) {
		// Any pool boss counts, so the dragon and the god ignore each other's damage. A null
		// entity is never friendly.
		return e instanceof BossPoolEntity
				|| (e != null && e.m_19880_().contains(SUMMON_TAG));
	}

	// ---- damage interception ---------------------------------------------------

	@Override
	public boolean m_6673_(final DamageSource source) {
		// These damage tags and types are ignored outright; everything else goes
		// through the vanilla check.
		if (source.m_269533_(DamageTypeTags.f_268549_) || source.m_269533_(DamageTypeTags.f_268581_)
				|| source.m_276093_(DamageTypes.f_268612_) || source.m_276093_(DamageTypes.f_268613_)
				|| source.m_276093_(DamageTypes.f_268576_))
			return true;
		return super.m_6673_(source);
	}

	@Override
	public boolean m_6469_(final DamageSource source, final float amount) {
		// The pool only changes on the server, and never after death.
		if (this.m_9236_().f_46443_ || this.f_20890_ || !this.m_6084_())
			return false;
		if (this.m_6673_(source))
			return false;

		// Damage carrying this tag skips the friendly, i-frame and attack-event checks.
		final boolean friendlyIgnore = source.m_269533_(DamageTypeTags.f_268738_);
		if (!friendlyIgnore) {
			if (isFriendly(source.m_7639_()) || isFriendly(source.m_7640_()))
				return false;
			// Manual i-frame gating: drop hits while invulnerable.
			if (this.f_19802_ > 0 || amount <= 0.0F)
				return false;
			// Any Forge hook below may cancel the hit or reduce it to zero. Either way the pool
			// and i-frames are left untouched.
			if (!ForgeHooks.onLivingAttack(this, source, amount))
				return false;
		}

		float dmg = ForgeHooks.onLivingHurt(this, source, amount);
		if (dmg <= 0.0F)
			return false;
		dmg = ForgeHooks.onLivingDamage(this, source, dmg);
		if (dmg <= 0.0F)
			return false;

		// Record the hit in the combat tracker.
		this.m_21231_().m_289194_(source, dmg);

		// Apply to the encounter pool and stamp our own i-frames.
		this.setPoolHealth(this.getPoolHealth() - dmg);
		// Stamped only after a landed hit, so blocked or cancelled hits never grant
		// invulnerability.
		this.f_19802_ = HURT_IFRAMES;
		this.m_9236_().m_269196_(this, source);
		this.m_6677_(source);

		final Entity attacker = source.m_7639_();
		if (attacker != null)
			this.m_147240_(0.4D, attacker.m_20185_() - this.m_20185_(),
					attacker.m_20189_() - this.m_20189_());

		if (attacker instanceof Player player) {
			this.f_20888_ = player;
			this.f_20889_ = 100;
		}

		// Runs before the depletion check, so the hook also sees the killing hit.
		this.onPoolDamaged(source, dmg);

		// Pool depleted: zero the vanilla health and run the death path.
		if (this.getPoolHealth() <= 0.0F) {
			// Vanilla health is zeroed only here. Until then the pool alone decides survival.
			this.m_21153_(0.0F);
			this.m_6667_(source);
		}
		return true;
	}

	@Override
	public void m_6667_(final DamageSource source) {
		// Captured before the super call, so onPoolDepleted fires once, server-side, only on the
		// call that turns the entity dead.
		final boolean wasDead = this.f_20890_;
		super.m_6667_(source);
		if (!wasDead && this.f_20890_ && !this.m_9236_().f_46443_) {
			this.bossEvent.m_142711_(0.0F);
			this.onPoolDepleted(source);
		}
	}

	// ---- reward / loot suppression ----------------------------------------------

	// Suppress the engine's death drops.
	@Override
	protected void m_7625_(final DamageSource source, final boolean recentlyHit) {
	}

	@Override
	protected void m_7472_(final DamageSource source, final int looting, final boolean recentlyHit) {
	}

	@Override
	public boolean m_142066_() {
		return false;
	}

	// ---- anti-despawn -----------------------------------------------------------

	@Override
	public boolean m_6785_(final double distanceSq) {
		return false;
	}

	@Override
	public boolean m_142535_(final float distance, final float multiplier, final DamageSource source) {
		return false;
	}

	// ---- confinement / invulnerability -----------------------------------------

	@Override
	public boolean m_6063_() {
		return false;
	}

	@Override
	public boolean m_6072_() {
		return false;
	}

	@Override
	public boolean m_6573_(final Player player) {
		return false;
	}

	// ---- tick ---------------------------------------------------------------------

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (this.m_9236_().f_46443_)
			return;
		// Remove the boss once its encounter is no longer live.
		if (this.f_19797_ % 40 == 0 && this.encounterId != null && this.m_9236_().m_7654_() != null
				&& !EncounterManager.isEncounterLive(this.m_9236_().m_7654_(), this.encounterId)) {
			// Checked every 40 ticks. Removal here skips m_6667_, so onPoolDepleted does not run.
			this.m_146870_();
			return;
		}
		// Periodic target-immunity sweep.
		if (this.f_19797_ % 10 == 0)
			TargetImmunity.sweep(this);
	}

	// ---- boss bar tracking ------------------------------------------------------

	@Override
	public void m_6457_(final ServerPlayer player) {
		super.m_6457_(player);
		// Bar viewers follow tracking: players are added here and dropped in m_6452_.
		this.bossEvent.m_6543_(player);
	}

	@Override
	public void m_6452_(final ServerPlayer player) {
		super.m_6452_(player);
		this.bossEvent.m_6539_(player);
	}

	@Override
	public void m_142687_(final Entity.RemovalReason reason) {
		super.m_142687_(reason);
		// Clears every viewer whatever the removal reason.
		this.bossEvent.m_7706_();
	}

	// ---- arena + movement -------------------------------------------------------

	/** Cached encounter arena, refreshed lazily. {@code null} when out of an encounter. */
	@Nullable
	public ArenaBounds arenaBounds() {
		if (this.m_9236_().f_46443_ || this.encounterId == null)
			return null;
		// Queried at most once per 100 ticks while a result is cached. A null result is retried on
		// every call.
		if (this.cachedBounds == null || this.f_19797_ >= this.boundsRefreshAt) {
			final MinecraftServer server = this.m_9236_().m_7654_();
			this.cachedBounds = server == null ? null : EncounterManager.boundsOf(server, this.encounterId);
			this.boundsRefreshAt = this.f_19797_ + 100;
		}
		return this.cachedBounds;
	}

	/** Clamps {@code p} to the interior of the encounter arena, if bound. */
	public Vec3 clampToArena(final Vec3 p, final double margin) {
		final ArenaBounds b = this.arenaBounds();
		return b == null ? p : b.clampInterior(p, margin);
	}

	/**
	 * Blends velocity toward {@code point}, capped at {@code maxSpeed} blocks/tick.
	 */
	public void steerTo(final Vec3 point, final double maxSpeed, final double blend) {
		final Vec3 d = point.m_82546_(this.m_20182_());
		final double dist = d.m_82553_();
		// Below 1.0E-4 blocks there is no usable direction, so the desired velocity is zero.
		// Otherwise its length is min(maxSpeed, dist). For example, 10 blocks away at maxSpeed 0.5
		// gives 0.5, and 0.2 away gives 0.2, so the boss does not overshoot.
		final Vec3 desired = dist < 1.0E-4 ? Vec3.f_82478_ : d.m_82490_(Math.min(maxSpeed, dist) / dist);
		final Vec3 cur = this.m_20184_();
		// Blend 0 keeps the current velocity and 1 replaces it. For example, 0.25 moves a quarter
		// of the way to the desired velocity.
		this.m_20256_(cur.m_82490_(1.0D - blend).m_82549_(desired.m_82490_(blend)));
		this.f_19812_ = true;
	}

	/** Damps motion toward a standstill. */
	public void hover() {
		// Each call keeps 80%, e.g. a speed of 1.0 falls to about 0.33 after five calls.
		this.m_20256_(this.m_20184_().m_82490_(0.8D));
	}

	/**
	 * Slews the boss's yaw/pitch toward {@code p}, capped at {@code maxStep}
	 * degrees per tick, and keeps body and head yaw in agreement.
	 */
	public void faceTowards(final Vec3 p, final float maxStep) {
		final Vec3 d = p.m_82546_(this.m_146892_());
		final double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
		final float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * (180.0D / Math.PI)) - 90.0F;
		final float pitch = (float) -(Mth.m_14136_(d.f_82480_, horizontal) * (180.0D / Math.PI));
		// Per call, each angle moves at most maxStep. For example, a step of 10 from 0 toward 35
		// gives 10.
		this.m_146922_(stepAngle(this.m_146908_(), yaw, maxStep));
		this.m_146926_(stepAngle(this.m_146909_(), pitch, maxStep));
		this.f_20883_ = this.m_146908_();
		this.m_5616_(this.m_146908_());
	}

	private static float stepAngle(final float current, final float target, final float step) {
		final float diff = Mth.m_14177_(target - current);
		return current + Mth.m_14036_(diff, -step, step);
	}

	/**
	 * While gravity-free on the server, move by the current velocity with drag
	 * instead of the vanilla travel logic.
	 */
	@Override
	public void m_7023_(final Vec3 input) {
		// Gravity-free server movement keeps 96% of velocity per tick, so the boss glides to a
		// stop, e.g. 1.0 falls to about 0.66 after ten ticks.
		if (this.m_20068_() && !this.m_21224_() && !this.m_9236_().f_46443_) {
			this.m_6478_(MoverType.SELF, this.m_20184_());
			this.m_20256_(this.m_20184_().m_82490_(0.96D));
			return;
		}
		super.m_7023_(input);
	}

	// ---- persistence --------------------------------------------------------------

	@Override
	public void m_7380_(final CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128350_("PoolHealth", this.getPoolHealth());
		tag.m_128350_("PoolMax", this.getPoolMax());
		if (this.encounterId != null)
			tag.m_128362_("EncounterId", this.encounterId);
	}

	@Override
	public void m_7378_(final CompoundTag tag) {
		super.m_7378_(tag);
		// PoolMax is restored before PoolHealth, so the health clamp uses the saved max rather
		// than the config one.
		if (tag.m_128441_("PoolMax"))
			this.f_19804_.m_135381_(DATA_POOL_MAX, Math.max(1.0F, tag.m_128457_("PoolMax")));
		if (tag.m_128441_("PoolHealth"))
			this.f_19804_.m_135381_(DATA_POOL, Mth.m_14036_(tag.m_128457_("PoolHealth"), 0.0F, this.getPoolMax()));
		if (tag.m_128403_("EncounterId"))
			this.encounterId = tag.m_128342_("EncounterId");
		// Rebuilds the bar progress and name from the loaded values.
		this.refreshBossBar();
	}
}
