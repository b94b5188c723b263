// Stand-in for NeoForge: sends payloads to players or to the server.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        // Each payload goes straight to NetworkRegistry, in order, not over a network connection
        // as in NeoForge.
        NetworkRegistry.sendToPlayer(player, payload);
        for (CustomPacketPayload next : more) NetworkRegistry.sendToPlayer(player, next);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... more) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        server.getPlayerList().getPlayers().forEach(player -> sendToPlayer(player, payload, more));
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        NetworkRegistry.sendToServer(payload);
        for (CustomPacketPayload next : more) NetworkRegistry.sendToServer(next);
    }
}
