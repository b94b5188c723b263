// Stand-in for Minecraft: something that reloads from the data packs (here at once, on the server thread).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resources);
}
