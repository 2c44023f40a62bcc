// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /**
     * Only records the player; Minecraft also sends the bar to that player when it is visible.
     */
    public void m_6543_(ServerPlayer p) {
        players.add(p);
    }

    public void m_6539_(ServerPlayer p) {
        players.remove(p);
    }

    public void m_7706_() {
        players.clear();
    }

    public Collection<ServerPlayer> getPlayers() {
        return Collections.unmodifiableSet(players);
    }
}
