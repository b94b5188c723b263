// Stand-in for NeoForge: the server that is running now.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    private ServerLifecycleHooks() {
    }

    /**
     * Null until the host calls setCurrentServer.
     */
    public static MinecraftServer getCurrentServer() { return current; }

    /** Set by the host as a server starts and stops. */
    public static void setCurrentServer(MinecraftServer server) { current = server; }
}
