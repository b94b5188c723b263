// Stand-in for Minecraft: a tab of the creative inventory and the items it lists.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

public class CreativeModeTab {
    public enum Type { CATEGORY, INVENTORY, HOTBAR, SEARCH }

    private final Type type;
    final Predicate<Item> lists;
    final List<ItemStack> displayItems = new ArrayList<>();

    CreativeModeTab(Type type, Predicate<Item> lists) {
        this.type = type;
        this.lists = lists;
    }

    public Type getType() { return type; }

    /** What the tab lists, as built by the last {@code CreativeModeTabs.tryRebuildTabContents}. */
    public Collection<ItemStack> getDisplayItems() { return displayItems; }
}
