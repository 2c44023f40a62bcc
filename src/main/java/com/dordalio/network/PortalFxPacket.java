/*
 * Carries a mode byte, a position, a yaw and three floats that drive client particle effects.
 * encode and decode use the same fixed field order, and handle passes the packet to client code on
 * the main thread.
 */
package com.dordalio.network;

import com.dordalio.client.PortalFxClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import java.util.function.Supplier;

/** Server to client: draw green portal particles; the mode picks the pattern (0-3). */
public record PortalFxPacket(byte mode, double x, double y, double z, float yaw,
                             float radius, float progress, float density) {

    /**
     * Each field is written in the exact order that decode reads it back, so any change must be
     * made in both methods.
     */
    public static void encode(PortalFxPacket p, FriendlyByteBuf buf) {
        buf.writeByte(p.mode);
        buf.writeDouble(p.x);
        buf.writeDouble(p.y);
        buf.writeDouble(p.z);
        buf.writeFloat(p.yaw);
        buf.writeFloat(p.radius);
        buf.writeFloat(p.progress);
        buf.writeFloat(p.density);
    }

    public static PortalFxPacket decode(FriendlyByteBuf buf) {
        return new PortalFxPacket(buf.readByte(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat());
    }

    public static void handle(PortalFxPacket p, Supplier<NetworkEvent.Context> ctx) {
        // The network thread only queues the work, and DistExecutor keeps the client-only class
        // from being loaded on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> PortalFxClient.handle(p)));
        // Marks the message as handled so Forge does not treat it as unprocessed.
        ctx.get().setPacketHandled(true);
    }
}
