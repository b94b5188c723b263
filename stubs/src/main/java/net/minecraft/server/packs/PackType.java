// Stand-in for Minecraft: what a pack holds, client resources or server data.
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES, SERVER_DATA
}
