/*
 * Compares shop stacks by item and data components while ignoring count, by deferring entirely to
 * ItemStack.isSameItemSameComponents.
 */
package dalvevio.ultimatemodadditions.data;

import net.minecraft.world.item.ItemStack;

/** Stacks compared as shop entries: the same item with the same components, whatever the count. */
public final class ItemStackKey {

    private ItemStackKey() {
    }

    public static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.isSameItemSameComponents(a, b);
    }
}
