// Stand-in for Minecraft: a block as placed in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    public boolean is(Block block) { return getBlock == block; }
    public boolean isAir() { return getBlock == net.minecraft.world.level.block.Blocks.AIR; }
}
