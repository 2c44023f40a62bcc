// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    /** Set by MinecraftServer.start(), cleared by stop(). */
    public static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
