// Stand-in for Minecraft: a vanilla network packet.
package net.minecraft.network.protocol;

/**
 * Empty here, while Minecraft's packets also declare methods such as type and handle.
 */
public interface Packet<T> {
}
