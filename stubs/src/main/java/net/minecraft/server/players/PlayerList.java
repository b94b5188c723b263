// Stand-in for Minecraft: the players online and the operators' permission levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> ops = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return players; }
    public int getPlayerCount() { return players.size(); }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer getPlayerByName(String name) {
        return players.stream().filter(player -> player.getGameProfileName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /** Operator level of a player (0 when not an op), as ops.json would give it. */
    public int permissionLevel(UUID id) {
        return ops.getOrDefault(id, 0);
    }

    public void op(UUID id, int level) {
        ops.put(id, level);
    }

    /** Sends the reloaded data to every player, after which mods sync theirs. */
    public void reloadResources() {
        // Nothing is sent to the players here; only NeoForge's sync event is posted, its null
        // player standing for every player online.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.OnDatapackSyncEvent(this, null));
    }

    public MinecraftServer getServer() { return server; }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        server.print(message.getString());
        players.forEach(player -> player.received.add(message));
    }
}
