// Stand-in for Minecraft: the item form of an operator-only block, such as a command block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class GameMasterBlockItem extends BlockItem {
    public GameMasterBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
