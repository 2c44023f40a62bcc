// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Picks the players a packet goes to. */
public class PacketDistributor<T> {
    /** Players of tp.dim within tp.r2 blocks (a radius) of (x, y, z). */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(tp -> {
        List<ServerPlayer> out = new ArrayList<>();
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerLevel level = server == null ? null : server.m_129880_(tp.dim);
        if (level != null) for (Player p : level.m_6907_())
            if (p instanceof ServerPlayer sp && sp.m_20275_(tp.x, tp.y, tp.z) < tp.r2 * tp.r2) out.add(sp);
        return out;
    });
    private final Function<T, List<ServerPlayer>> players;

    public PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> players.apply(input.get())); }

    /** The receivers, worked out when the packet is sent. */
    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}

    public record TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {}
}
