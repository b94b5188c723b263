// Stand-in for Architectury: sends a mod's payload to a player; kept per player and printed (no client decodes them).
package dev.architectury.networking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkManager {
    private static final Map<UUID, List<CustomPacketPayload>> SENT = new HashMap<>();

    private NetworkManager() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        SENT.computeIfAbsent(player.getUUID(), id -> new ArrayList<>()).add(payload);
        player.server.print("[" + payload.type().id() + " to " + player.getGameProfileName() + "] " + payload);
    }

    /** What was sent to the player, in order. */
    public static List<CustomPacketPayload> sent(ServerPlayer player) {
        return SENT.getOrDefault(player.getUUID(), List.of());
    }
}
