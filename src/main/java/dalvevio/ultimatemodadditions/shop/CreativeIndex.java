package dalvevio.ultimatemodadditions.shop;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** What each item looks like inside the creative inventory: where it sits and whether it is creative-only. */
final class CreativeIndex {

    private static final Set<ResourceKey<CreativeModeTab>> CREATIVE_ONLY =
            Set.of(CreativeModeTabs.OP_BLOCKS, CreativeModeTabs.SPAWN_EGGS,
                    CreativeModeTabs.HOTBAR, CreativeModeTabs.SEARCH);

    /**
     * Value is the tab key's path, e.g. "building_blocks" for a tab keyed
     * minecraft:building_blocks.
     */
    private final Map<Item, String> firstTab = new HashMap<>();
    private final Set<Item> creativeOnly = new HashSet<>();

    private CreativeIndex() {}

    static CreativeIndex build(MinecraftServer server) {
        CreativeIndex index = new CreativeIndex();
        try {
            // Tab contents are built on demand; this fills getDisplayItems with the server's
            // enabled features and registries. Passing true includes entries meant for players
            // with permissions.
            CreativeModeTabs.tryRebuildTabContents(server.getWorldData().enabledFeatures(), true,
                    server.registryAccess());
            Set<Item> inRegularTabs = new HashSet<>();
            Set<Item> inCreativeTabs = new HashSet<>();
            for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
                if (tab.getType() != CreativeModeTab.Type.CATEGORY) continue;
                // Tabs without a registry key are skipped.
                ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElse(null);
                if (key == null) continue;
                boolean restricted = CREATIVE_ONLY.contains(key);
                for (ItemStack stack : tab.getDisplayItems()) {
                    Item item = stack.getItem();
                    // Every listed item is recorded before the restricted check, so items seen
                    // only in restricted tabs can be told apart.
                    inCreativeTabs.add(item);
                    if (restricted) continue;
                    inRegularTabs.add(item);
                    // The first regular tab that lists the item wins.
                    index.firstTab.putIfAbsent(item, key.location().getPath());
                }
            }
            // An item is creative-only when no regular tab lists it. Being in both OP_BLOCKS and a
            // regular tab does not count.
            for (Item item : inCreativeTabs)
                if (!inRegularTabs.contains(item)) index.creativeOnly.add(item);
        } catch (RuntimeException e) {
            UMA.LOGGER.error("Could not read the creative tabs to sort the shop", e);
            // Both sets are emptied on failure, so every item reads as tab "" and not
            // creative-only, instead of half-built data.
            index.firstTab.clear();
            index.creativeOnly.clear();
        }
        return index;
    }

    /** Path of the first regular tab that lists the item, or an empty string when there is none. */
    String tab(Item item) {
        return firstTab.getOrDefault(item, "");
    }

    /** True for items that are only listed in restricted creative tabs. */
    boolean creativeOnly(Item item) {
        return creativeOnly.contains(item);
    }
}
