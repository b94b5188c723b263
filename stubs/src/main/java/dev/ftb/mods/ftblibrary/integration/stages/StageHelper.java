// Stand-in for FTB Library: the active stage provider, at first one keeping each player's stages in memory.
package dev.ftb.mods.ftblibrary.integration.stages;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class StageHelper {
    private static final StageHelper INSTANCE = new StageHelper();
    private StageProvider provider = new StageProvider() {
        private final Map<UUID, Set<String>> stages = new HashMap<>();

        @Override
        public boolean has(Player player, String stage) { return stages.getOrDefault(player.getUUID(), Set.of()).contains(stage); }

        @Override
        public void add(ServerPlayer player, String stage) { stages.computeIfAbsent(player.getUUID(), id -> new HashSet<>()).add(stage); }

        @Override
        public void remove(ServerPlayer player, String stage) { stages.getOrDefault(player.getUUID(), new HashSet<>()).remove(stage); }

        @Override
        public void sync(ServerPlayer player) {
        }

        @Override
        public String getName() { return "FTB Library"; }
    };

    public static StageHelper getInstance() { return INSTANCE; }

    public StageProvider getProvider() { return provider; }

    public void setProviderImpl(StageProvider provider) { this.provider = provider; }
}
