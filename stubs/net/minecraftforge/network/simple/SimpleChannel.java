// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Messages by index; only the integrated client's player receives here (one process). */
public class SimpleChannel {
    private record Msg<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Object, Msg<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        Msg<M> m = new Msg<>(index, encoder, decoder, handler, direction);
        if (messages.putIfAbsent(index, m) != null | messages.putIfAbsent(type, m) != null)
            throw new IllegalArgumentException("Message " + index + " / " + type + " already on " + name);
    }

    /** Host: whether a message class is registered. */
    public boolean isRegistered(Class<?> type) { return messages.containsKey(type); }

    /** Encodes, decodes and handles msg for each target that is the integrated client's player. */
    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        Msg<M> m = (Msg<M>) messages.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + msg.getClass() + " on " + name);
        if (m.direction.orElse(NetworkDirection.PLAY_TO_CLIENT) != NetworkDirection.PLAY_TO_CLIENT) return;
        for (ServerPlayer p : target.players().get()) {
            Minecraft mc = Minecraft.m_91087_();
            // Players other than the integrated client's own are skipped, so nothing reaches them,
            // unlike Forge, which sends the packet to every target player.
            if (mc == null || mc.player != p) continue;
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
            buf.writeByte(m.index);
            m.encoder.accept(msg, buf);
            Msg<M> in = (Msg<M>) messages.get((int) buf.readByte());
            NetworkEvent.Context ctx = new NetworkEvent.Context();
            // The handler runs at once on the sending thread, whereas in Forge the message travels
            // over the connection and its handler is called on the client's network thread.
            in.handler.accept(in.decoder.apply(buf), () -> ctx);
        }
    }
}
