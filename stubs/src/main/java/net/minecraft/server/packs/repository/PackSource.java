// Stand-in for Minecraft: where a pack comes from, as the pack list shows it.
package net.minecraft.server.packs.repository;

public enum PackSource {
    DEFAULT, BUILT_IN, FEATURE, WORLD, SERVER
}
