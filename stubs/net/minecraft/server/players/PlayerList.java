// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Host: login(name), logout(player), respawn(player); players saved in the save by UUID. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public List<ServerPlayer> getPlayers() {
        return new ArrayList<>(players);
    }

    /** Logs a player in (offline-mode UUID from the name): where the save last had them, else at the overworld spawn. */
    public ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        CompoundTag saved = server.save.players.get(id);
        ServerLevel level = saved == null ? null
                : server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(saved.m_128461_("Dimension"))));
        ServerPlayer p = new ServerPlayer(server, level == null ? server.m_129783_() : level, new GameProfile(id, name));
        if (level != null) p.load(saved);
        else toSpawn(p);
        players.add(p);
        p.m_284548_().m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    private void toSpawn(ServerPlayer p) {
        BlockPos s = server.m_129783_().m_220360_();
        p.m_6027_(s.m_123341_() + 0.5, s.m_123342_(), s.m_123343_() + 0.5);
    }

    public void logout(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        save(p);
        p.m_9236_().untrack(p);
        players.remove(p);
    }

    /** Host: records the player (and its dimension) in the save. */
    public void save(ServerPlayer p) {
        CompoundTag t = p.saveWithoutId(new CompoundTag());
        t.m_128359_("Dimension", MinecraftServer.id(p.m_9236_()));
        server.save.players.put(p.m_20148_(), t);
    }

    /** Same player object, revived and put at the overworld spawn (no travel events). */
    public void respawn(ServerPlayer p) {
        p.revive();
        p.m_9236_().untrack(p);
        toSpawn(p);
        server.m_129783_().m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, false));
    }
}
