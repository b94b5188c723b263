// Stand-in for Minecraft: the vanilla creative tabs, each listing the registered items of its kind.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = tab("building_blocks",
            item -> item instanceof BlockItem && !(item instanceof GameMasterBlockItem));
    public static final ResourceKey<CreativeModeTab> FOOD_AND_DRINKS = tab("food_and_drinks",
            item -> !(item instanceof BlockItem) && new ItemStack(item).has(DataComponents.FOOD));
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = tab("tools_and_utilities",
            item -> item instanceof AxeItem || item instanceof PickaxeItem || item instanceof ShovelItem
                    || item instanceof HoeItem || item instanceof ShearsItem || item instanceof FishingRodItem);
    public static final ResourceKey<CreativeModeTab> COMBAT = tab("combat",
            item -> item instanceof SwordItem || item instanceof ArmorItem || item instanceof BowItem || item instanceof CrossbowItem
                    || item instanceof TridentItem || item instanceof ShieldItem || item instanceof ArrowItem || item instanceof MaceItem
                    || item instanceof ElytraItem);
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = tab("ingredients",
            item -> item.getClass() == Item.class && !new ItemStack(item).has(DataComponents.FOOD) && item != Items.AIR);
    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS = tab("spawn_eggs", item -> item instanceof SpawnEggItem);
    public static final ResourceKey<CreativeModeTab> OP_BLOCKS = tab("op_blocks", item -> item instanceof GameMasterBlockItem);
    /**
     * Only keys are made here: hotbar and search are not registered, so allTabs leaves them out,
     * unlike Minecraft.
     */
    public static final ResourceKey<CreativeModeTab> HOTBAR = key("hotbar");
    public static final ResourceKey<CreativeModeTab> SEARCH = key("search");

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String id) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(id));
    }

    private static ResourceKey<CreativeModeTab> tab(String id, Predicate<Item> lists) {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, new CreativeModeTab(CreativeModeTab.Type.CATEGORY, lists));
        return key(id);
    }

    /** Fills every tab from the item registry; operator blocks only for players with permissions. */
    public static boolean tryRebuildTabContents(FeatureFlagSet features, boolean hasPermissions, HolderLookup.Provider registries) {
        // The features and registries are ignored, and every registered item that matches a tab's
        // predicate is listed.
        for (CreativeModeTab tab : allTabs()) {
            tab.displayItems.clear();
            if (tab == BuiltInRegistries.CREATIVE_MODE_TAB.get(OP_BLOCKS) && !hasPermissions) continue;
            for (Item item : BuiltInRegistries.ITEM) if (tab.lists.test(item)) tab.displayItems.add(new ItemStack(item));
        }
        // Always rebuilt and always true, unlike Minecraft, which returns false and keeps the
        // contents when the features, permissions and registries are unchanged.
        return true;
    }

    public static List<CreativeModeTab> allTabs() {
        return BuiltInRegistries.CREATIVE_MODE_TAB.stream().toList();
    }
}
