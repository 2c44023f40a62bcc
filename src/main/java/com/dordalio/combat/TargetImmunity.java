package com.dordalio.combat;

import com.dordalio.DordalioMod;
import com.dordalio.entity.BossPoolEntity;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps the bosses from being targeted and the summons from fighting each other.
 * - No mob can take a boss as its target.
 * - A summon neither targets nor hurts another summon.
 * - A mob hurt by a boss forgets that boss.
 */
@Mod.EventBusSubscriber(modid = "dordalio")
public final class TargetImmunity {

    private TargetImmunity() {}

    /** Bosses are never targeted. */
    public static boolean isProtected(@Nullable Entity entity) {
        // The instanceof test already rejects null, so null is never protected.
        return entity instanceof BossPoolEntity;
    }

    /** True if the entity with this UUID (server side) is protected. */
    private static boolean isProtectedUuid(Level level, UUID uuid) {
        // Only a ServerLevel can resolve the UUID. On any other level this is always false.
        return level instanceof ServerLevel sl && isProtected(sl.m_8791_(uuid));
    }

    /** Summoned entity (no PvP between allies). */
    private static boolean isSummon(@Nullable Entity entity) {
        return entity != null && entity.m_19880_().contains(BossPoolEntity.SUMMON_TAG);
    }

    // --- Targeting: refuse bosses and allied summons ---

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        LivingEntity newTarget = event.getNewTarget();
        if (isProtected(newTarget)) {
            event.setCanceled(true);
        } else if (newTarget != null && isSummon(event.getEntity()) && isSummon(newTarget)) {
            event.setCanceled(true);
        }
    }

    // --- Attack: no damage between summons ---

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        // Only the credited source is checked. A null credited source does not count as a summon,
        // so the attack goes through.
        if (isSummon(event.getEntity()) && isSummon(event.getSource().m_7639_())) {
            event.setCanceled(true);
        }
    }

    /** Clears a summon target from the mob's target and brain attack memory. */
    public static void scrubAllies(Mob mob) {
        if (isSummon(mob.m_5448_())) {
            mob.m_6710_(null);
        }
        Brain<?> brain = mob.m_6274_();
        // The memory helper checks presence first, so an absent memory is left untouched.
        memory(brain, MemoryModuleType.f_26372_)
                .filter(TargetImmunity::isSummon)
                .ifPresent(t -> brain.m_21936_(MemoryModuleType.f_26372_));
    }

    /** A mob hurt by a boss (directly or indirectly) forgets the boss. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        // Only Mob instances are scrubbed. Other living entities are ignored.
        if (!(event.getEntity() instanceof Mob mob)) return;
        // Both the credited and the direct entity are checked, so a hit where the boss is only one
        // of the two still triggers the scrub.
        if (isProtected(event.getSource().m_7639_())
                || isProtected(event.getSource().m_7640_())) {
            scrub(mob);
        }
    }

    // --- AI cleanup ---

    /** The memory if it is present, otherwise empty. */
    private static <U> Optional<U> memory(Brain<?> brain, MemoryModuleType<U> type) {
        return brain.m_21874_(type) ? brain.m_21952_(type) : Optional.empty();
    }

    /**
     * Removes the bosses from the mob's target, revenge target, anger and memory. */
    public static void scrub(Mob mob) {
        if (isProtected(mob.m_5448_())) {
            mob.m_6710_(null);
        }
        LivingEntity revenge = mob.m_21188_();
        if (isProtected(revenge)) {
            mob.m_6703_(null);
        }
        if (mob instanceof NeutralMob neutral) {
            UUID anger = neutral.m_6120_();
            // An anger UUID that does not resolve to a boss in this level is kept.
            if (anger != null && isProtectedUuid(mob.m_9236_(), anger)) {
                neutral.m_21662_();
            }
        }
        Brain<?> brain = mob.m_6274_();
        memory(brain, MemoryModuleType.f_26372_)
                .filter(TargetImmunity::isProtected)
                .ifPresent(t -> brain.m_21936_(MemoryModuleType.f_26372_));
        // This memory holds a UUID, so it is resolved through the level before the protected
        // check.
        memory(brain, MemoryModuleType.f_26334_)
                .filter(uuid -> isProtectedUuid(mob.m_9236_(), uuid))
                .ifPresent(uuid -> brain.m_21936_(MemoryModuleType.f_26334_));
    }

    /** Mob types whose scrub failed once; the warning is logged only once per type. */
    private static final Set<EntityType<?>> FAILED_TYPES = new HashSet<>();

    /** Scrubs every non-boss mob around the boss (server side only). */
    public static void sweep(BossPoolEntity boss) {
        // Client-side levels return here, matching the server-only contract.
        if (boss.m_9236_().f_46443_) return;
        for (Mob mob : boss.m_9236_().m_6443_(Mob.class,
                boss.m_20191_().m_82377_(96, 64, 96),
                m -> !(m instanceof BossPoolEntity))) {
            try {
                scrub(mob);
            } catch (RuntimeException ex) {
                // Set.add is true only on a type's first failure, so each type is warned about
                // once. The exception is caught so that one failing mob cannot stop the rest of
                // the sweep.
                if (FAILED_TYPES.add(mob.m_6095_())) {
                    DordalioMod.LOGGER.warn(
                            "[dordalio] Could not scrub targets of {} (skipped from now on)",
                            mob.m_6095_(), ex);
                }
            }
        }
    }
}
