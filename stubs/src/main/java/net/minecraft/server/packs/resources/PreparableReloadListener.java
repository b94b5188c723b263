// Stand-in for Minecraft: something that rebuilds its state when the server's data reloads.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /** Runs this listener's reload against the data (the game does it off-thread in two stages). */
    void reload(ResourceManager resources);
}
