// Stand-in for Minecraft: the data packs' files a reload reads.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
