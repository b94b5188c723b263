// Stand-in for FTB Chunks: what one team claimed.
package dev.ftb.mods.ftbchunks.api;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ChunkTeamData {
    private final Set<ClaimedChunk> claimed = new LinkedHashSet<>();

    public Collection<ClaimedChunk> getClaimedChunks() { return Set.copyOf(claimed); }

    /** Claims a chunk for the team, as FTB Chunks' map screen does. */
    public void claim(ResourceKey<Level> dimension, int x, int z) { claimed.add(new ClaimedChunk(dimension, x, z)); }
}
