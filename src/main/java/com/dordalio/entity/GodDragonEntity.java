package com.dordalio.entity;

import com.dordalio.ai.DragonCombatGoal;
import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.EncounterManager;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The god dragon boss. Flies without gravity, carries {@link DordalioTheGodEntity}
 * as its only passenger and turns its head toward its current focus through
 * synced look angles.
 */
public class GodDragonEntity extends BossPoolEntity {

	/**
	 * How far the rider is lifted, in blocks, above the raw
	 * {@code (height - passengerHeight) / 2} baseline.
	 */
	private static final double RIDER_LIFT = 3.0D;

	/**
	 * Both look angles are offsets from the body rotation, not absolute angles; updateLook caps
	 * them at ±70 and ±45.
	 */
	private static final EntityDataAccessor<Float> DATA_LOOK_YAW =
			SynchedEntityData.m_135353_(GodDragonEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> DATA_LOOK_PITCH =
			SynchedEntityData.m_135353_(GodDragonEntity.class, EntityDataSerializers.f_135029_);

	public GodDragonEntity(final EntityType<? extends GodDragonEntity> type, final Level level) {
		super(type, level, BossEvent.BossBarColor.RED, "bossbar.dordalio.dragon");
		// The dragon flies without gravity.
		this.m_20242_(true);
		// Experience reward.
		this.f_21364_ = 1500;
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(DATA_LOOK_YAW, 0.0F);
		this.f_19804_.m_135372_(DATA_LOOK_PITCH, 0.0F);
	}

	public float getLookYaw() {
		return this.f_19804_.m_135370_(DATA_LOOK_YAW);
	}

	public float getLookPitch() {
		return this.f_19804_.m_135370_(DATA_LOOK_PITCH);
	}

	private void updateLook() {
		LivingEntity focus = this.m_5448_();
		// With no target of its own, the dragon looks at its rider's target.
		if (focus == null && this.m_146895_() instanceof Mob rider)
			focus = rider.m_5448_();
		// With no live focus the wanted offset is 0, so the head eases back to centre.
		float wantYaw = 0;
		float wantPitch = 0;
		if (focus != null && focus.m_6084_()) {
			final Vec3 d = focus.m_146892_().m_82546_(this.m_146892_());
			final double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
			final float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * (180.0D / Math.PI)) - 90.0F;
			final float pitch = (float) -(Mth.m_14136_(d.f_82480_, horizontal) * (180.0D / Math.PI));

			wantYaw = Mth.m_14036_(Mth.m_14177_(yaw - this.m_146908_()), -70.0F, 70.0F);
			wantPitch = Mth.m_14036_(Mth.m_14177_(pitch - this.m_146909_()), -45.0F, 45.0F);
		}

		final float yawNow = this.getLookYaw();
		final float pitchNow = this.getLookPitch();
		// Turn rate is at most 8 degrees of yaw and 6 of pitch per tick. For example, reaching a
		// 70-degree yaw offset from 0 takes nine ticks.
		final float newYaw = yawNow + Mth.m_14036_(wantYaw - yawNow, -8.0F, 8.0F);
		final float newPitch = pitchNow
				+ Mth.m_14036_(wantPitch - pitchNow, -6.0F, 6.0F);
		// Only write the synced data when the look point has actually moved — an
		// idle (no-target) dragon would otherwise re-send two float accessors
		// to every tracking client every tick.
		if (Math.abs(newYaw - yawNow) > 0.01F)
			this.f_19804_.m_135381_(DATA_LOOK_YAW, newYaw);
		if (Math.abs(newPitch - pitchNow) > 0.01F)
			this.f_19804_.m_135381_(DATA_LOOK_PITCH, newPitch);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				// The pool holds the real health; this is only the vanilla maximum.
				.m_22268_(Attributes.f_22276_, 1000.0D)
				.m_22268_(Attributes.f_22278_, 1.0D)
				.m_22268_(Attributes.f_22281_, 30.0D)
				.m_22268_(Attributes.f_22279_, 0.6D)
				.m_22268_(Attributes.f_22280_, 0.9D)
				.m_22268_(Attributes.f_22277_, 160.0D);
	}

	@Override
	protected float configuredPoolMax() {
		return DordalioConfig.SERVER.dragonMaxHealth.get().floatValue();
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(1, new DragonCombatGoal(this));
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	// ---- riding ----------------------------------------------------------------

	@Override
	public double m_6048_() {
		// For example, a dragon 8 high carrying a rider 2 high with no riding offset gives (8 - 2)
		// / 2 + 3 = 6.
		final Entity rider = this.m_146895_();
		final double riderHeight = rider != null ? rider.m_20206_() : 0;
		// Centre the rider on the dragon's height, lift it by RIDER_LIFT and
		// compensate for the rider's own riding offset.
		return (this.m_20206_() - riderHeight) / 2.0D + RIDER_LIFT
				- (rider != null ? rider.m_6049_() : 0);
	}

	@Override
	protected boolean m_7310_(final Entity passenger) {
		// Accepts at most one passenger, and only a DordalioTheGodEntity.
		return this.m_20197_().isEmpty() && passenger instanceof DordalioTheGodEntity;
	}

	/**
	 * Returns {@code null}: the rider never steers the dragon.
	 */
	@Nullable
	@Override
	public LivingEntity m_6688_() {
		return null;
	}

	// ---- ticking ----------------------------------------------------------------

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Look angles are computed only on the server. Clients read the synced values.
		if (!this.m_9236_().f_46443_)
			this.updateLook();
		// Runs on both sides, so the rider's rotation follows the dragon every tick.
		final Entity rider = this.m_146895_();
		if (rider instanceof LivingEntity living) {
			// Keep the rider facing the dragon's heading.
			living.m_146922_(this.m_146908_());
			living.f_20883_ = this.m_146908_();
			living.m_5616_(this.m_146908_());
		}
	}

	// ---- death ------------------------------------------------------------------

	@Override
	protected void onPoolDepleted(final DamageSource source) {
		// Gravity is turned back on before the encounter manager is told about the death.
		this.m_20242_(false);
		this.m_6710_(null);
		this.m_20153_();
		EncounterManager.onDragonDeath(this);
	}

	// ---- sounds -----------------------------------------------------------------

	@Nullable
	@Override
	protected SoundEvent m_7975_(final DamageSource source) {
		return SoundEvents.f_11895_;
	}

	@Nullable
	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_11891_;
	}

	@Nullable
	@Override
	protected SoundEvent m_7515_() {
		return SoundEvents.f_11890_;
	}
}
