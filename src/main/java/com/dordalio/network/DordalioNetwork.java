/*
 * Holds the mod's single Forge SimpleChannel and its packet setup. register must run before
 * sendNear, so that PortalFxPacket has an id on the channel.
 */
package com.dordalio.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mod's single network channel (protocol "1"). */
public final class DordalioNetwork {

    private static final String PROTOCOL = "1";

    /**
     * Both sides check the other's version string against PROTOCOL, so a client and server with
     * different values refuse each other's channel.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("dordalio", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private DordalioNetwork() {}

    /** Register all packets. */
    public static void register() {
        // Ids follow registration order starting at 0. New packets go after PortalFxPacket to keep
        // its id stable between client and server.
        int id = 0;
        CHANNEL.registerMessage(id++, PortalFxPacket.class,
                PortalFxPacket::encode, PortalFxPacket::decode, PortalFxPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /** Send the portal particle burst near a position (only clients within range receive it). */
    public static void sendNear(ServerLevel level, double x, double y, double z, double range, PortalFxPacket packet) {
        // The target point carries the level's key, so players in other levels are skipped even at
        // matching coordinates.
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(x, y, z, range, level.m_46472_())), packet);
    }
}
