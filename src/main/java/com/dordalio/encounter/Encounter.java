/*
 * Holds the live state of one arena encounter and converts it to and from a CompoundTag for
 * saving. The constructor fixes the encounter's identity, dimension, slot, bounds and initiator
 * return point, and adds the initiator as the first participant. Other code changes the public
 * fields while the encounter runs. save writes the persisted fields under fixed keys. load calls
 * the constructor and then overwrites fields from those same keys, so the key names and tag types
 * in the two methods must stay in step.
 */
package com.dordalio.encounter;

import com.dordalio.dialogue.DialogueLine;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** One encounter within an arena slot, together with its saved state. */
public final class Encounter {

    public final UUID id;
    public final UUID playerId;            // the player who started it (initiator)
    public final ResourceKey<Level> dimension;
    public final int slot;
    public final ArenaBounds bounds;
    public final ReturnPoint returnPoint;

    /** Every participant (initiator included) with each one's own return point. */
    public final Map<UUID, ReturnPoint> participants = new LinkedHashMap<>();

    /**
     * A new encounter starts in BUILDING and in the first phase, DRAGON_RIDER.
     */
    public EncounterStatus status = EncounterStatus.BUILDING;
    public EncounterPhase phase = EncounterPhase.DRAGON_RIDER;

    /**
     * These stay null until they are assigned. save leaves the key out when a value is null, and
     * load sets the field only when the key exists, so null survives a save and load.
     */
    @Nullable public UUID bossId;
    @Nullable public UUID dragonId;

    /**
     * These flags are saved as booleans, and a key that is absent reads back as false.
     */
    public boolean dragonDeathHandled;
    public boolean bossDeathHandled;
    public boolean rewardsGranted;
    public boolean godstoneConsumed;

    /**
     * The set is saved as a list of enum names. A name that DialogueLine.byName does not resolve
     * is dropped on load.
     */
    public final EnumSet<DialogueLine> dialoguePlayed = EnumSet.noneOf(DialogueLine.class);
    /** Summoned-mob UUIDs. */
    public final Set<UUID> summons = new HashSet<>();

    /**
     * save does not write these counters or hooksEnded, so a loaded encounter starts them at 0 and
     * false.
     */
    public int ticks;
    public int bossMissingTicks;   // boss-gone failsafe timer
    public int dragonMissingTicks; // dragon-gone failsafe timer
    public int endTimer;
    public boolean hooksEnded;

    public Encounter(UUID id, UUID playerId, ResourceKey<Level> dimension, int slot,
                     ArenaBounds bounds, ReturnPoint returnPoint) {
        this.id = id;
        this.playerId = playerId;
        this.dimension = dimension;
        this.slot = slot;
        this.bounds = bounds;
        this.returnPoint = returnPoint;
        // The initiator is a participant from construction. load replaces this entry when a saved
        // participant list exists.
        this.participants.put(playerId, returnPoint);
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128362_("Id", id);
        t.m_128362_("Player", playerId);
        t.m_128359_("Dim", dimension.m_135782_().toString());
        t.m_128405_("Slot", slot);
        t.m_128365_("Bounds", bounds.save());
        t.m_128365_("Return", returnPoint.save());

        ListTag parts = new ListTag();
        // Each participant is stored as its ReturnPoint compound plus a Player key.
        // ReturnPoint.load reads only its own keys, so the extra key does not interfere.
        for (Map.Entry<UUID, ReturnPoint> en : participants.entrySet()) {
            CompoundTag c = en.getValue().save();
            c.m_128362_("Player", en.getKey());
            parts.add(c);
        }
        t.m_128365_("Participants", parts);

        t.m_128359_("Status", status.name());
        t.m_128359_("Phase", phase.name());
        if (bossId != null) t.m_128362_("Boss", bossId);
        if (dragonId != null) t.m_128362_("Dragon", dragonId);
        t.m_128379_("DragonDeathHandled", dragonDeathHandled);
        t.m_128379_("BossDeathHandled", bossDeathHandled);
        t.m_128379_("RewardsGranted", rewardsGranted);
        t.m_128379_("GodstoneConsumed", godstoneConsumed);

        ListTag lines = new ListTag();
        for (DialogueLine l : dialoguePlayed) lines.add(StringTag.m_129297_(l.name()));
        t.m_128365_("Dialogue", lines);

        ListTag sum = new ListTag();
        // Each UUID becomes an int-array tag, which is why load reads the Summons list with the
        // int-array element type.
        for (UUID u : summons) sum.add(NbtUtils.m_129226_(u));
        t.m_128365_("Summons", sum);
        return t;
    }

    public static Encounter load(CompoundTag t) {
        // The dimension is rebuilt from its saved resource-location string as a key in the
        // dimension registry.
        ResourceKey<Level> dim = ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(t.m_128461_("Dim")));
        Encounter e = new Encounter(t.m_128342_("Id"), t.m_128342_("Player"), dim,
                t.m_128451_("Slot"), ArenaBounds.load(t.m_128469_("Bounds")),
                ReturnPoint.load(t.m_128469_("Return")));

        // 9 = list tag, 10 = compound tag
        if (t.m_128425_("Participants", 9)) {
            // Clearing the map drops the initiator entry added by the constructor, so the saved
            // list is the only source of participants. If the key is absent, the constructor's
            // single entry remains.
            e.participants.clear();
            // The list is requested with the compound element type, so each element it returns can
            // be cast to CompoundTag.
            for (Tag tag : t.m_128437_("Participants", 10)) {
                CompoundTag c = (CompoundTag) tag;
                e.participants.put(c.m_128342_("Player"), ReturnPoint.load(c));
            }
        }

        // Unrecognised or missing names load as FAILED for status and as DRAGON_RIDER for phase.
        e.status = EncounterStatus.byName(t.m_128461_("Status"));
        e.phase = EncounterPhase.byName(t.m_128461_("Phase"));
        if (t.m_128403_("Boss")) e.bossId = t.m_128342_("Boss");
        if (t.m_128403_("Dragon")) e.dragonId = t.m_128342_("Dragon");
        e.dragonDeathHandled = t.m_128471_("DragonDeathHandled");
        e.bossDeathHandled = t.m_128471_("BossDeathHandled");
        e.rewardsGranted = t.m_128471_("RewardsGranted");
        e.godstoneConsumed = t.m_128471_("GodstoneConsumed");

        // 8 = string tag, 11 = int array tag
        for (Tag tag : t.m_128437_("Dialogue", 8)) {
            // byName can return null here, which the next line checks for.
            DialogueLine l = DialogueLine.byName(tag.m_7916_());
            if (l != null) e.dialoguePlayed.add(l);
        }
        for (Tag tag : t.m_128437_("Summons", 11)) {
            e.summons.add(NbtUtils.m_129233_(tag));
        }
        return e;
    }
}
