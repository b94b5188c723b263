// Stand-in for Minecraft: a kind of block.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class Block implements ItemLike {
    Item item;

    public Block() {
    }

    @Override
    public Item asItem() { return item != null ? item : net.minecraft.world.item.Items.AIR; }

    /** Set when the block's item form registers. */
    public void setItem(Item item) { this.item = item; }

    /**
     * Gives a new state on each call, unlike Minecraft's one shared instance; as records, they
     * still compare equal.
     */
    public net.minecraft.world.level.block.state.BlockState defaultBlockState() {
        return new net.minecraft.world.level.block.state.BlockState(this);
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
