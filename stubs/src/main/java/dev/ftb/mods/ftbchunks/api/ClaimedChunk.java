// Stand-in for FTB Chunks: one chunk a team claimed.
package dev.ftb.mods.ftbchunks.api;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ClaimedChunk(ResourceKey<Level> dimension, int x, int z) {
}
