// Stand-in for Minecraft: a player's connection; the packets sent are kept and titles printed.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Every packet sent to the player, in order (read by tests). */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        // Packets are only recorded here and are never sent over a connection as in Minecraft.
        sent.add(packet);
        if (packet instanceof ClientboundSetTitleTextPacket title) {
            player.server.print("[title to " + player.getGameProfileName() + "] " + title.text().getString());
        }
    }
}
