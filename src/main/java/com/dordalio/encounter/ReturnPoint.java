/*
 * Records a player's dimension, position and facing as an immutable value and converts it to and
 * from a compound with the keys Dim, X, Y, Z, Yaw and Pitch. Other classes add their own keys to
 * the same compound.
 */
package com.dordalio.encounter;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/** Where a player came from: dimension + exact position and facing. */
public record ReturnPoint(ResourceKey<Level> dimension, double x, double y, double z,
                          float yRot, float xRot) {

    /**
     * Takes a snapshot of the player's current level, coordinates, yaw and pitch.
     */
    public static ReturnPoint of(ServerPlayer player) {
        return new ReturnPoint(player.m_9236_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_());
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Dim", dimension.m_135782_().toString());
        t.m_128347_("X", x);
        t.m_128347_("Y", y);
        t.m_128347_("Z", z);
        t.m_128350_("Yaw", yRot);
        t.m_128350_("Pitch", xRot);
        return t;
    }

    /**
     * The dimension is rebuilt as a dimension registry key. A missing numeric key reads as 0.
     */
    public static ReturnPoint load(CompoundTag t) {
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation(t.m_128461_("Dim")));
        return new ReturnPoint(key,
                t.m_128459_("X"), t.m_128459_("Y"), t.m_128459_("Z"),
                t.m_128457_("Yaw"), t.m_128457_("Pitch"));
    }
}
