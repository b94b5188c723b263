// Stand-in for Minecraft: tells the client which hotbar slot is selected.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSetCarriedItemPacket(int getSlot) implements Packet<Object> {
}
