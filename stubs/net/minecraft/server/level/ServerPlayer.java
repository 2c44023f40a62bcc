// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    /** Host: the operator level that hasPermissions compares with. */
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }

    public void m_8999_(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (to == m_9236_()) {
            f_8906_.m_9774_(x, y, z, yRot, xRot);
            return;
        }
        // Unlike Forge, no PlayerChangedDimensionEvent is posted once the move to another level
        // completes.
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, to.m_46472_()))) return;
        m_9236_().untrack(this);
        setLevel(to);
        m_7678_(x, y, z, yRot, xRot);
        to.m_7967_(this);
    }
}
