package com.dordalio.entity;

import com.dordalio.ai.DordalioCombatGoal;
import com.dordalio.config.DordalioConfig;
import com.dordalio.encounter.EncounterManager;
import com.dordalio.encounter.EncounterPhase;

import java.util.UUID;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Dordalio the God, the final boss. Rides the god dragon in the early phases;
 * while mounted, damage is redirected to the dragon.
 *
 * <p>The current {@link #getPhase()} is kept in synced entity data so the
 * client sees the same phase as the server.</p>
 */
public class DordalioTheGodEntity extends BossPoolEntity {

	/**
	 * Holds the EncounterPhase ordinal. getPhase clamps it back into range.
	 */
	private static final EntityDataAccessor<Integer> DATA_PHASE =
			SynchedEntityData.m_135353_(DordalioTheGodEntity.class, EntityDataSerializers.f_135028_);

	// Fixed modifier ids so the rage buffs are only ever applied once.
	private static final UUID RAGE_SPEED_ID = UUID.fromString("5b0c6d1e-6f7a-4c1c-9d0e-1a2b3c4d5e01");
	private static final UUID RAGE_FLY_ID = UUID.fromString("5b0c6d1e-6f7a-4c1c-9d0e-1a2b3c4d5e02");
	private static final UUID RAGE_DAMAGE_ID = UUID.fromString("5b0c6d1e-6f7a-4c1c-9d0e-1a2b3c4d5e03");

	public DordalioTheGodEntity(final EntityType<? extends DordalioTheGodEntity> type, final Level level) {
		super(type, level, BossEvent.BossBarColor.PURPLE, "bossbar.dordalio.dordalio");
		// Experience reward.
		this.f_21364_ = 5000;
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.m_21552_()
				// The pool holds the real health; this is only the vanilla maximum.
				.m_22268_(Attributes.f_22276_, 1000.0D)
				.m_22268_(Attributes.f_22278_, 0.95D)
				.m_22268_(Attributes.f_22279_, 0.35D)
				.m_22268_(Attributes.f_22280_, 0.8D)
				.m_22268_(Attributes.f_22281_, 20.0D)
				.m_22268_(Attributes.f_22277_, 160.0D);
	}

	@Override
	protected float configuredPoolMax() {
		return DordalioConfig.SERVER.dordalioMaxHealth.get().floatValue();
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Starts as DRAGON_RIDER until applyPhase is called.
		this.f_19804_.m_135372_(DATA_PHASE, EncounterPhase.DRAGON_RIDER.ordinal());
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(1, new DordalioCombatGoal(this));
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	// ---- phase -------------------------------------------------------------------

	/** True in the {@link EncounterPhase#GOD_RAGE} phase. */
	public boolean isRaging() {
		return this.getPhase() == EncounterPhase.GOD_RAGE;
	}

	/** Damage multiplier while raging, otherwise 1. */
	public double damageScale() {
		return this.isRaging() ? DordalioConfig.SERVER.rageDamageMultiplier.get() : 1.0D;
	}

	/** Cooldown multiplier while raging, otherwise 1. */
	public double cooldownScale() {
		return this.isRaging() ? DordalioConfig.SERVER.rageCooldownMultiplier.get() : 1.0D;
	}

	/** Speed multiplier while raging, otherwise 1. */
	public double speedScale() {
		return this.isRaging() ? DordalioConfig.SERVER.rageSpeedMultiplier.get() : 1.0D;
	}

	public EncounterPhase getPhase() {
		final int i = this.f_19804_.m_135370_(DATA_PHASE);
		final EncounterPhase[] all = EncounterPhase.values();
		// An out-of-range ordinal falls back to the first or last phase instead of throwing.
		return all[Math.max(0, Math.min(all.length - 1, i))];
	}

	/**
	 * Stores the encounter phase. From {@link EncounterPhase#GOD_UNLEASHED} on,
	 * the boss dismounts if still riding; on entering
	 * {@link EncounterPhase#GOD_RAGE} it applies the speed and damage buffs.
	 */
	public void applyPhase(final EncounterPhase phase) {
		this.f_19804_.m_135381_(DATA_PHASE, phase.ordinal());
		// Any phase atLeast GOD_UNLEASHED dismounts. Earlier phases leave riding unchanged.
		if (phase.atLeast(EncounterPhase.GOD_UNLEASHED) && this.m_20159_())
			this.m_8127_();
		if (phase == EncounterPhase.GOD_RAGE) {
			// The configured multiplier minus 1, because MULTIPLY_TOTAL scales by (1 + amount).
			// For example, 1.5 gives 0.5, a total of ×1.5.
			final double speedMul = DordalioConfig.SERVER.rageSpeedMultiplier.get() - 1.0D;
			final double dmgMul = DordalioConfig.SERVER.rageDamageMultiplier.get() - 1.0D;
			// The same speed value goes onto two attributes.
			this.addOnce(Attributes.f_22279_, RAGE_SPEED_ID, "dordalio:rage_speed", speedMul);
			this.addOnce(Attributes.f_22280_, RAGE_FLY_ID, "dordalio:rage_fly", speedMul);
			this.addOnce(Attributes.f_22281_, RAGE_DAMAGE_ID, "dordalio:rage_damage", dmgMul);
		}
	}

	private void addOnce(final Attribute attribute, final UUID id,
			final String name, final double amount) {
		final AttributeInstance inst = this.m_21051_(attribute);
		// Skipped when the id is already present, so repeated GOD_RAGE calls never stack. The
		// first amount also stays after a config change.
		if (inst != null && inst.m_22111_(id) == null)
			inst.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
	}

	// ---- damage ---------------------------------------------------------------

	@Override
	public boolean m_6469_(final DamageSource source, final float amount) {
		// While the boss rides a live dragon, server-side hits go wholly to the dragon's pool and
		// this pool is untouched. Once the dragon is dead, the hit falls through to the normal
		// path.
		if (!this.m_9236_().f_46443_ && this.m_20202_() instanceof GodDragonEntity dragon
				&& dragon.m_6084_())
			return dragon.m_6469_(source, amount);
		return super.m_6469_(source, amount);
	}

	// ---- death -----------------------------------------------------------------

	@Override
	protected void onPoolDepleted(final DamageSource source) {
		this.m_6710_(null);
		EncounterManager.onBossDeath(this);
	}

	// ---- sounds ----------------------------------------------------------------

	@Nullable
	@Override
	protected SoundEvent m_7975_(final DamageSource source) {
		return SoundEvents.f_12051_;
	}

	@Nullable
	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_12556_;
	}
}
