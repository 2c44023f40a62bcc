package com.dordalio.encounter;

import com.dordalio.entity.DordalioTheGodEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for an encounter's ticks, phase changes and end. Every method is optional.
 */
public interface EncounterHook {

    /**
     * Defaults do nothing, so implement only what is needed. The boss may be null and must be
     * checked.
     */
    default void tick(Encounter encounter, ServerLevel level,
                      @Nullable DordalioTheGodEntity boss, ServerPlayer player) {}

    default void onPhase(Encounter encounter, ServerLevel level, EncounterPhase phase) {}

    default void onEnd(Encounter encounter, ServerLevel level, boolean victory) {}
}
