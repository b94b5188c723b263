// Stand-in for FTB Chunks: the API entry point and the claims of each team.
package dev.ftb.mods.ftbchunks.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import dev.ftb.mods.ftbteams.api.Team;

public final class FTBChunksAPI {
    private static final API API = new API();

    private FTBChunksAPI() {
    }

    public static API api() { return API; }

    public static final class API {
        private final ClaimedChunkManager manager = new ClaimedChunkManager();

        public ClaimedChunkManager getManager() { return manager; }
    }

    public static final class ClaimedChunkManager {
        private final Map<UUID, ChunkTeamData> data = new HashMap<>();

        public ChunkTeamData getOrCreateData(Team team) { return data.computeIfAbsent(team.getId(), id -> new ChunkTeamData()); }
    }
}
