// Stand-in for Minecraft: the component that makes an item a mining tool.
package net.minecraft.world.item.component;

/**
 * Holds no rules or damage per block, unlike the game's Tool.
 */
public record Tool(float defaultMiningSpeed) {
}
