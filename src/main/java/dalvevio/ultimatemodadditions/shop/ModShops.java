/*
 * Generates the computed parts of the shop from the item registry and the recipe list, pricing
 * each item by walking its recipes down to hand-priced shop entries. The static readers `get`,
 * `fill` and `rewardEntries` all go through `ensure`, which makes one throwaway instance per
 * build. That instance first runs `prepare` to fill `base`, `ignored` and `sources`, then builds
 * the mod zones, the vanilla fill and the reward candidates, all using `price` and `priced`. The
 * results live in static fields tied to the server object until `invalidate` clears them.
 * `prepare` must run first because `price` and `eligible` read what it collects.
 */
package dalvevio.ultimatemodadditions.shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.registry.UMATags;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModList;

/**
 * Builds the generated parts of the shop: the per-mod zones (one category per
 * mod with eligible items) and the vanilla fill-in, both priced from recipe
 * traversal, plus the daily mod reward candidates derived from the zones.
 *
 * <p>Everything here is computed lazily the first time it is read for a
 * server, and again after {@link #invalidate()}.
 */
public final class ModShops {
    /**
     * Path depth at which `price` gives up on a branch and treats it like a cycle, which bounds
     * the recursion to ten levels.
     */
    private static final int MAX_DEPTH = 10;
    /**
     * Only items in this namespace go into the vanilla fill.
     */
    private static final String VANILLA = "minecraft";

    /** Item paths that are never offered or rewarded. */
    private static final Set<String> EXCLUDED = Set.of(
            "air", "barrier", "command_block", "chain_command_block", "repeating_command_block",
            "command_block_minecart", "structure_block", "structure_void", "jigsaw", "light",
            "debug_stick", "knowledge_book", "spawner", "trial_spawner", "vault",
            "reinforced_deepslate", "bedrock", "end_portal_frame", "written_book",
            "task_screen_configurator", "filled_map", "potion", "splash_potion",
            "lingering_potion", "tipped_arrow", "enchanted_book", "ominous_bottle", "test_block",
            "test_instance_block", "petrified_oak_slab", "farmland", "dirt_path", "frogspawn",
            "budding_amethyst", "infested_stone", "infested_cobblestone", "infested_stone_bricks",
            "infested_mossy_stone_bricks", "infested_cracked_stone_bricks",
            "infested_chiseled_stone_bricks", "infested_deepslate", "player_head", "crafter_placeholder");

    /**
     * Used by `classify` to send ores, raw materials and the matching storage blocks to
     * "resources"; it is checked before the redstone pattern, so "redstone_ore" and
     * "redstone_block" land in resources.
     */
    private static final java.util.regex.Pattern ORE = java.util.regex.Pattern.compile(
            "(_ore|^raw_.+|^ancient_debris|^(iron|gold|copper|diamond|emerald|lapis|redstone|coal)_block)$");
    private static final java.util.regex.Pattern NETHERITE =
            java.util.regex.Pattern.compile("^(netherite_.+|crying_obsidian)$");
    /**
     * Anchored at both ends, so only these exact paths match, plus any shulker box colour and the
     * damaged anvils.
     */
    private static final java.util.regex.Pattern WORKSTATION = java.util.regex.Pattern.compile(
            "^(crafting_table|furnace|blast_furnace|smoker|smithing_table|cartography_table|"
                    + "fletching_table|loom|stonecutter|grindstone|(chipped_|damaged_)?anvil|enchanting_table|"
                    + "brewing_stand|cauldron|composter|lectern|barrel|campfire|soul_campfire|beacon|"
                    + "respawn_anchor|lodestone|bell|chest|trapped_chest|ender_chest|(.+_)?shulker_box|jukebox|"
                    + "conduit|end_crystal|beehive|bee_nest|crafter)$");
    /**
     * Mostly unanchored, so a substring is enough: "redstone_lamp" and "activator_rail" both
     * match. It is tested after workstations, so a path matching both is classed as a workstation.
     */
    private static final java.util.regex.Pattern REDSTONE = java.util.regex.Pattern.compile(
            "(button|pressure_plate|repeater|comparator|piston|observer|hopper|dropper|dispenser|lever|"
                    + "redstone|^tnt|note_block|rail|daylight_detector|^target|lightning_rod|"
                    + "sculk_sensor|tripwire|copper_bulb|minecart|slime_block|honey_block|iron_door|"
                    + "iron_trapdoor|bulb)");
    /**
     * Tested together with `FURNISHING` after the redstone check; it covers many plant names, so
     * in `classify` most plants end in decoration before the creative-tab fallback is reached.
     */
    private static final java.util.regex.Pattern DECORATION = java.util.regex.Pattern.compile(
            "(banner|bed$|carpet|candle|sign$|hanging_sign|flower|tulip|orchid|allium|bluet|poppy|dandelion|"
                    + "cornflower|lily|rose|peony|lilac|sunflower|torchflower|petals|sapling|leaves|vine|fern|"
                    + "grass|bush|azalea|mushroom|coral|pot$|decorated_pot|frame|painting|lantern|torch$|"
                    + "^chain$|iron_bars|pane|glass$|armor_stand|music_disc|_dye$|sherd|smithing_template|"
                    + "moss|sea_pickle|^kelp|hanging_roots|spore|cobweb|bookshelf|boat|raft|firework|dragon_egg|"
                    + "ladder|scaffolding|^map$|^compass$|^clock$|spyglass|ice$|snow|pumpkin$|carved_pumpkin|"
                    + "jack_o_lantern|head$|skull$)");

    /**
     * Compared by identity in `ensure`: a different server object forces a rebuild, and null
     * forces one for any server.
     */
    private static MinecraftServer cachedFor;
    /**
     * The three result maps are replaced as a whole on each build and never changed in place; they
     * are empty until the first build.
     */
    private static Map<ResourceLocation, ShopCategory> zones = Map.of();
    private static Map<ResourceLocation, List<ShopItem>> fill = Map.of();
    private static Map<DailyReward.Period, Map<ResourceLocation, List<Item>>> rewardCandidates = Map.of();

    /**
     * A recipe that yields the item, with its output count; `price` divides the input cost by the
     * count to get a per-unit price.
     */
    private record Source(Recipe<?> recipe, int count) {}

    /**
     * Hand-set prices taken from the shop data; `price` returns these directly, so they end every
     * recursion.
     */
    private final Map<Item, Double> base = new HashMap<>();
    /**
     * Final prices of items whose computation was not cut short by a cycle or by the depth limit.
     */
    private final Map<Item, Double> memo = new HashMap<>();
    /**
     * Items on the current recursion path, with their depth.
     */
    private final Map<Item, Integer> visiting = new HashMap<>();
    /**
     * The shallowest path depth that a cycle or the depth limit has cut since it was last reset;
     * an item priced below it is not memoized.
     */
    private int cutAt = Integer.MAX_VALUE;
    /**
     * Recipes grouped by result item; an item with no entry has no recipe route and is priced by
     * rarity.
     */
    private final Map<Item, List<Source>> sources = new HashMap<>();
    /**
     * Namespaces, lowercased, whose recipes are not collected and whose items are never eligible.
     */
    private final Set<String> ignored = new HashSet<>();
    private CreativeIndex creative;

    /**
     * Instances are created only by `ensure`, one per build, so every cache starts empty.
     */
    private ModShops() {
    }

    /** Drops the cached results so the next read rebuilds them. */
    public static void invalidate() {
        cachedFor = null;
        zones = Map.of();
        fill = Map.of();
        rewardCandidates = Map.of();
    }

    private static void ensure(MinecraftServer server) {
        // Same server object and already built: the cached maps are still valid.
        if (cachedFor == server) return;
        try {
            var builder = new ModShops();
            builder.prepare(server);
            // Zones are derived whenever they are shown or the daily mod
            // entries need them, even if the zones themselves are hidden.
            boolean showZones = UMAConfig.COMMON.shopModZones.get();
            // `built` is kept separately from `zones` so the reward candidates can use zones that
            // are not shown.
            Map<ResourceLocation, ShopCategory> built = showZones || UMAConfig.COMMON.dailyModEntries.get()
                    ? builder.buildZones() : Map.of();
            zones = showZones ? built : Map.of();
            fill = UMAConfig.COMMON.shopVanillaFill.get() ? builder.buildFill() : Map.of();
            rewardCandidates = UMAConfig.COMMON.dailyModEntries.get()
                    ? builder.buildRewardCandidates(built) : Map.of();
        } catch (RuntimeException e) {
            UMA.LOGGER.error("Could not build the generated parts of the shop", e);
            zones = Map.of();
            fill = Map.of();
            rewardCandidates = Map.of();
        }
        cachedFor = server;
    }

    public static Map<ResourceLocation, ShopCategory> get(MinecraftServer server) {
        ensure(server);
        return zones;
    }

    /**
     * Generated daily-mod-bonus roll for a period: one buyable zone item per
     * zone the budget covers, picked deterministically from the zone, the
     * period and the reference value. Each item is its own entry. Empty when
     * the feature is off.
     */
    public static List<DailyReward.Entry> rewardEntries(MinecraftServer server, DailyReward.Period period, long reference) {
        ensure(server);
        var entries = new ArrayList<DailyReward.Entry>();
        for (var zone : rewardCandidates.getOrDefault(period, Map.of()).entrySet()) {
            var candidates = zone.getValue();
            // `floorMod` keeps the index in range even for a negative hash; for example, a hash of
            // -7 with 3 candidates gives 2. The same zone, period and reference always give the
            // same item, and the list is never empty because empty lists are not stored.
            int pick = Math.floorMod((zone.getKey() + ":" + period + ":" + reference).hashCode(), candidates.size());
            // Each entry holds a single copy of the picked item; the leading 0 and the empty list
            // are passed as they stand.
            entries.add(new DailyReward.Entry(0, List.of(new JobDefinition.RewardItem(candidates.get(pick), 1)), List.of()));
        }
        return entries;
    }

    public static Map<ResourceLocation, List<ShopItem>> fill(MinecraftServer server) {
        ensure(server);
        return fill;
    }

    private void prepare(MinecraftServer server) {
        creative = CreativeIndex.build(server);
        // Lowercased so they compare with registry namespaces.
        UMAConfig.COMMON.shopGeneratedIgnoredNamespaces.get()
                .forEach(namespace -> ignored.add(namespace.toLowerCase(Locale.ROOT)));

        // Concrete prices pin the bottom of the price function so modded items
        // can reference whatever was priced by hand.
        for (var category : UMAData.shop().values()) {
            for (var item : category.items()) {
                // A buyable entry counts at its buy price; otherwise it counts at eight times its
                // sell price, so a sell price of 2.5 gives 20. Values of zero or less are ignored,
                // and `merge` with `min` keeps the cheaper price for an item listed twice.
                double value = item.buyable() ? item.buy() : item.sell() * 8;
                if (value > 0) base.merge(item.stack().getItem(), value, Math::min);
            }
        }

        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            // Filtered by the recipe id's namespace, not by the result item's namespace.
            if (ignored.contains(holder.id().getNamespace())) continue;
            try {
                Recipe<?> recipe = holder.value();
                ItemStack result = recipe.getResultItem(server.registryAccess());
                if (!result.isEmpty()) {
                    // The count is at least 1, so the later division by it can never divide by
                    // zero.
                    sources.computeIfAbsent(result.getItem(), key -> new ArrayList<>())
                            .add(new Source(recipe, Math.max(1, result.getCount())));
                }
            } catch (RuntimeException ignore) {
                // A recipe that throws while resolving its result is a broken
                // recipe, not something worth crashing the shop over.
            }
        }
    }

    /**
     * Shared gate for zones and fill: items in the not-purchasable tag, in ignored namespaces or
     * on the excluded list are dropped. Depending on config, so are items without a recipe and
     * creative-only, game-master or spawn-egg items.
     */
    private boolean eligible(Item item, ResourceLocation id) {
        var stack = new ItemStack(item);
        if (stack.isEmpty() || stack.is(UMATags.NOT_PURCHASABLE) || ignored.contains(id.getNamespace())) return false;
        if (EXCLUDED.contains(id.getPath())) return false;
        // Only recipes kept by `prepare` count here, so an item whose only recipes sit in ignored
        // namespaces fails this test.
        if (UMAConfig.COMMON.shopGeneratedRequireRecipe.get() && !sources.containsKey(item)) return false;
        if (UMAConfig.COMMON.shopGeneratedSkipCreative.get()
                && (creative.creativeOnly(item)
                || item instanceof net.minecraft.world.item.GameMasterBlockItem
                || item instanceof net.minecraft.world.item.SpawnEggItem)) return false;
        return true;
    }

    private Map<ResourceLocation, ShopCategory> buildZones() {
        var skipped = new HashSet<String>();
        // Namespaces named here get no zone at all, even though their items stay eligible for
        // other uses.
        UMAConfig.COMMON.shopModZoneBlacklist.get().forEach(namespace -> skipped.add(namespace.toLowerCase(Locale.ROOT)));
        double factor = UMAConfig.COMMON.shopModZoneMarkup.get();
        double sell = UMAConfig.COMMON.shopModZoneSellRatio.get();
        int cap = UMAConfig.COMMON.shopModZoneMaxItems.get();

        var filters = new HashMap<String, java.util.regex.Pattern>();
        // Each entry has the form "namespace=regex". An entry without '=' makes `substring(0, -1)`
        // throw, and a bad pattern throws too; both are logged and skipped. The pattern is applied
        // with `find`, so a partial match of the path is enough.
        for (String entry : UMAConfig.COMMON.shopModZoneFilters.get()) {
            int separator = entry.indexOf('=');
            try {
                filters.put(entry.substring(0, separator).trim().toLowerCase(Locale.ROOT),
                        java.util.regex.Pattern.compile(entry.substring(separator + 1).trim()));
            } catch (RuntimeException e) {
                UMA.LOGGER.error("Bad shop mod zone filter {}", entry);
            }
        }

        var byMod = new LinkedHashMap<String, List<Item>>();
        // A `LinkedHashMap` keeps the registry order within each mod until the price sort below.
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            var filter = filters.get(id.getNamespace());
            if (skipped.contains(id.getNamespace())
                    || !eligible(item, id)
                    || (filter != null && !filter.matcher(id.getPath()).find())) {
                continue;
            }
            byMod.computeIfAbsent(id.getNamespace(), key -> new ArrayList<>()).add(item);
        }

        var mods = new ArrayList<>(byMod.entrySet());
        // Zones are ordered by mod display name, ignoring case, and fall back to the mod id when
        // no mod container is found.
        mods.sort(Comparator.comparing(entry -> displayName(entry.getKey()).toLowerCase(Locale.ROOT)));

        var result = new LinkedHashMap<ResourceLocation, ShopCategory>();
        // Zone order numbers start at 100 and rise by one per zone in display-name order.
        int order = 100;
        for (var mod : mods) {
            var items = new ArrayList<>(mod.getValue());
            // Sorted cheapest first, so the cap keeps the cheapest items; with a cap of 20 and 50
            // eligible items, the 20 lowest-priced are listed.
            items.sort(Comparator.comparingDouble(this::price));
            var shopItems = new ArrayList<ShopItem>();
            for (Item item : items.subList(0, Math.min(cap, items.size()))) {
                shopItems.add(priced(item, factor, sell));
            }

            // The mid-priced entry doubles as the zone tile, so the menu shows
            // the sort of thing the zone actually sells.
            ShopItem icon = shopItems.get(shopItems.size() / 2);
            // One category per mod namespace, for example "ultimatemodadditions:mod_" followed by
            // the namespace.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                    "ultimatemodadditions", "mod_" + mod.getKey());
            result.put(id, new ShopCategory(displayName(mod.getKey()), icon.stack().getItem(), order++, shopItems));
        }
        return result;
    }

    /** The reward filter: stuff a player must never roll. */
    private static boolean rewardExcluded(Item item) {
        // This check does not depend on config, unlike the creative checks in `eligible`, so these
        // items are filtered out even when zones let them through.
        var id = BuiltInRegistries.ITEM.getKey(item);
        return item instanceof net.minecraft.world.item.GameMasterBlockItem
                || item instanceof net.minecraft.world.item.SpawnEggItem
                || EXCLUDED.contains(id.getPath())
                || new ItemStack(item).is(UMATags.NOT_PURCHASABLE);
    }

    /**
     * Per-zone reward candidates for a period: zone items buyable under that
     * period's budget that have a recipe, sorted by id so the pick is
     * deterministic across restarts.
     */
    private Map<DailyReward.Period, Map<ResourceLocation, List<Item>>> buildRewardCandidates(
            Map<ResourceLocation, ShopCategory> modZones) {
        var result = new java.util.EnumMap<DailyReward.Period, Map<ResourceLocation, List<Item>>>(DailyReward.Period.class);
        for (var period : DailyReward.Period.values()) {
            // The switch covers every period, so each period gets its own configured budget.
            double budget = switch (period) {
                case DAILY -> UMAConfig.COMMON.dailyModBonusDaily.get();
                case WEEKLY -> UMAConfig.COMMON.dailyModBonusWeekly.get();
                case MONTHLY -> UMAConfig.COMMON.dailyModBonusMonthly.get();
            };
            var perZone = new LinkedHashMap<ResourceLocation, List<Item>>();
            for (var zone : modZones.entrySet()) {
                var candidates = new ArrayList<Item>();
                for (var shopItem : zone.getValue().items()) {
                    Item item = shopItem.stack().getItem();
                    // A candidate must be buyable at or below the budget and must be the result of
                    // a kept recipe; the buy price compared is the marked-up zone price, not the
                    // raw estimate.
                    if (shopItem.buyable() && shopItem.buy() <= budget
                            && sources.containsKey(item)
                            // Rewards are always gated by the reward filter,
                            // so a roll never hands out banned stuff.
                            && !rewardExcluded(item)) {
                        candidates.add(item);
                    }
                }
                // Zones with no affordable candidate are left out, which keeps `rewardEntries`
                // from taking a modulus of zero.
                if (!candidates.isEmpty()) {
                    // Sorting by id string makes the list, and so the hashed pick, independent of
                    // price order.
                    candidates.sort(Comparator.comparing(item -> BuiltInRegistries.ITEM.getKey(item).toString()));
                    perZone.put(zone.getKey(), candidates);
                }
            }
            // Every period gets a map, possibly empty, so `getOrDefault` falls back only when
            // rewards are off.
            result.put(period, perZone);
        }
        return result;
    }

    private Map<ResourceLocation, List<ShopItem>> buildFill() {
        // Items already in the hand-made shop are skipped so the fill never lists them twice.
        var listed = new HashSet<Item>();
        for (var category : UMAData.shop().values()) {
            for (var item : category.items()) listed.add(item.stack().getItem());
        }
        double factor = UMAConfig.COMMON.shopVanillaFillMarkup.get();
        double sell = UMAConfig.COMMON.shopVanillaFillSellRatio.get();

        var grouped = new LinkedHashMap<ResourceLocation, List<Item>>();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            var stack = new ItemStack(item);
            String path = id.getPath();
            if (!VANILLA.equals(id.getNamespace()) || listed.contains(item) || !eligible(item, id)) continue;
            // The creative tab is passed so `classify` can fall back on it; groups appear in the
            // order their first item is met in the registry.
            grouped.computeIfAbsent(classify(item, stack, path, creative.tab(item)), key -> new ArrayList<>()).add(item);
        }

        var result = new LinkedHashMap<ResourceLocation, List<ShopItem>>();
        grouped.forEach((category, groupItems) -> {
            // Unlike zones, the fill has no cap: every eligible vanilla item is listed, sorted
            // cheapest first.
            groupItems.sort(Comparator.comparingDouble(this::price));
            var shopItems = new ArrayList<ShopItem>();
            for (Item item : groupItems) shopItems.add(priced(item, factor, sell));
            result.put(category, shopItems);
        });
        return result;
    }

    private static ResourceLocation category(String name) {
        return ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", name);
    }

    /**
     * Tested last among the patterns, so wood items caught earlier stay there: "oak_sign" and
     * "oak_boat" go to decoration and "oak_button" to redstone, leaving mainly logs, planks,
     * stairs and similar blocks.
     */
    private static final java.util.regex.Pattern WOOD = java.util.regex.Pattern.compile(
            "^(oak|spruce|birch|jungle|acacia|dark_oak|mangrove|cherry|pale_oak|bamboo|crimson|warped)_"
                    + "(log|wood|planks|stairs|slab|fence|fence_gate|door|trapdoor|button|pressure_plate|"
                    + "sign|hanging_sign|boat|chest_boat|raft|hyphae|stem)$");
    /**
     * Used only in the natural-blocks fallback, to move plants from "natural" to "decoration".
     */
    private static final java.util.regex.Pattern PLANTS = java.util.regex.Pattern.compile(
            "(sapling|flower|tulip|orchid|allium|bluet|poppy|dandelion|cornflower|lily|rose_bush|peony|lilac|"
                    + "sunflower|torchflower|petals|leaves|vine|fern|^short_grass|^tall_grass|bush|azalea|"
                    + "mushroom$|coral|sea_pickle|hanging_roots|spore|cobweb|dripleaf|pitcher_plant|"
                    + "propagule|kelp)");
    private static final java.util.regex.Pattern FURNISHING = java.util.regex.Pattern.compile(
            "(banner|bed$|carpet|candle|sign$|hanging_sign|pot$|frame|painting|lantern|torch$|^chain$|"
                    + "armor_stand|head$|skull$|music_disc|decorated_pot|flower_pot|^jukebox$|bookshelf|"
                    + "ladder|scaffolding)");

    /** The category path {@link #classify} assigns an item. */
    public static String categoryOf(Item item) {
        // Static and needs no builder. The empty creative tab sends unmatched items to the default
        // branch, so they become "decorative_blocks" if they are block items and "misc" otherwise.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return classify(item, new ItemStack(item), id.getPath(), "").getPath();
    }

    private static ResourceLocation classify(Item item, ItemStack stack, String path, String creativeTab) {
        // An explicit section wins over everything else; after that the first matching check
        // decides, so the order of the checks below matters.
        String section = ShopSections.of(path);
        if (section != null) return category(section);
        if (ORE.matcher(path).find() || NETHERITE.matcher(path).find()
                || path.endsWith("_nugget") || path.endsWith("_ingot")) return category("resources");
        if (item instanceof SwordItem || item instanceof TridentItem || item instanceof BowItem
                || item instanceof CrossbowItem || item instanceof MaceItem || item instanceof ArrowItem) {
            return category("weapons");
        }
        if (item instanceof ArmorItem || item instanceof ElytraItem || item instanceof ShieldItem
                || path.endsWith("_horse_armor") || path.equals("wolf_armor")) return category("armor");
        if (item instanceof AxeItem || item instanceof PickaxeItem || item instanceof ShovelItem
                || item instanceof HoeItem || item instanceof FishingRodItem || item instanceof ShearsItem
                || path.equals("flint_and_steel") || path.equals("carrot_on_a_stick")
                || path.equals("warped_fungus_on_a_stick")) return category("tools");
        // Any item with a food component lands here unless an earlier check claimed it, so a
        // golden apple is food.
        if (stack.has(DataComponents.FOOD)) return category("food");
        if (path.endsWith("_dye")) return category("dyes");
        if (path.startsWith("music_disc") || path.equals("goat_horn")) return category("music");
        // Checked before workstations, so "chest", "trapped_chest" and "ender_chest" end in
        // storage even though `WORKSTATION` also lists them.
        if (path.endsWith("shulker_box") || path.endsWith("chest") || path.endsWith("_bundle")
                || path.equals("bundle") || path.equals("barrel") || path.equals("decorated_pot")) {
            return category("storage");
        }
        if (WORKSTATION.matcher(path).find()) return category("workstations");
        if (REDSTONE.matcher(path).find()) return category("redstone");
        if (FURNISHING.matcher(path).find() || DECORATION.matcher(path).find()) return category("decoration");
        if (WOOD.matcher(path).find()) return category("wood");

        // Fall back to the item's creative tab.
        return switch (creativeTab) {
            // Natural blocks are split: plant-like paths go to decoration and the rest to natural.
            case "natural_blocks" -> category(PLANTS.matcher(path).find() ? "decoration" : "natural");
            case "functional_blocks" -> category("decoration");
            case "redstone_blocks" -> category("redstone");
            case "tools_and_utilities" -> category("tools");
            case "combat" -> category("weapons");
            case "ingredients" -> category("misc");
            // Any other tab, including the empty one from `categoryOf`, is decided by block or
            // non-block.
            default -> item instanceof BlockItem ? category("decorative_blocks") : category("misc");
        };
    }

    private ShopItem priced(Item item, double factor, double sellRatio) {
        // Rounded to a whole number and at least 1. A price of 12.4 with a factor of 1.5 gives
        // 18.6, which rounds to 19; with a sell ratio of 0.25 the sell price is 4.75, and it is
        // never below 0.10.
        double buy = Math.max(1, Math.round(price(item) * factor));
        double sell = Math.max(0.10, Math.round(buy * sellRatio * 100d) / 100d);
        return new ShopItem(new ItemStack(item), buy, sell, true);
    }

    private static String displayName(String modId) {
        // Uses the mod's display name when the mod list knows the id, otherwise the id itself.
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getDisplayName())
                .orElse(modId);
    }

    /** Estimated unit price: cheapest recipe route bottoming out at known items. */
    private double price(Item item) {
        // At depth 0 the cut test `cutAt < depth` can never hold, so a top-level price is always
        // memoized and finite: a base price, a recipe total capped at one billion, or a rarity
        // guess.
        return price(item, 0);
    }

    /**
     * Cheapest per-unit recipe cost with memoization. Cycles are handled by the `visiting` path
     * map, and `cutAt` tracks whether a result depended on an item still being priced further up
     * the path.
     */
    private double price(Item item, int depth) {
        Double known = base.get(item);
        if (known != null) return known;
        Double done = memo.get(item);
        if (done != null) return done;
        // `putIfAbsent` records the depth and returns null for a new item, or returns the depth at
        // which the item already sits on the path. Hitting the depth limit acts like a cycle back
        // to depth 0, so no item on this path except the root is memoized.
        Integer onPath = depth >= MAX_DEPTH ? Integer.valueOf(0) : visiting.putIfAbsent(item, depth);
        if (onPath != null) {
            // A branch that loops back is unusable; recording the depth of the loop lets every
            // item deeper than it know its result is path-dependent.
            cutAt = Math.min(cutAt, onPath);
            return Double.POSITIVE_INFINITY;
        }
        // The outer `cutAt` is saved and reset so this item's subtree is measured alone. For
        // example, if A at depth 0 reaches B at depth 1, which reaches A again, then B sees
        // `cutAt` 0, which is below its depth 1, so B is not memoized, while A is.
        int outerCut = cutAt;
        cutAt = Integer.MAX_VALUE;

        double best = Double.POSITIVE_INFINITY;
        for (Source source : sources.getOrDefault(item, List.of())) {
            double total = 0;
            boolean priceable = true;
            int inputs = 0;
            for (Ingredient ingredient : source.recipe().getIngredients()) {
                // Blank ingredient slots are skipped and do not count as inputs.
                if (ingredient.isEmpty()) continue;
                double cheapest = Double.POSITIVE_INFINITY;
                // An ingredient that accepts several items is priced by its cheapest alternative.
                for (ItemStack candidate : ingredient.getItems()) {
                    cheapest = Math.min(cheapest, price(candidate.getItem(), depth + 1));
                }
                // A single unpriceable ingredient discards the whole recipe.
                if (Double.isInfinite(cheapest)) {
                    priceable = false;
                    break;
                }
                total += cheapest;
                inputs++;
            }
            // Recipes with no real inputs are ignored rather than priced at zero. Four inputs
            // costing 2 each with an output count of 4 give a unit price of 2.
            if (priceable && inputs > 0) best = Math.min(best, total / source.count());
        }
        visiting.remove(item);
        // Decided before `cutAt` is merged back, so only cuts from this item's own subtree count.
        boolean cut = cutAt < depth;
        cutAt = Math.min(cutAt, outerCut);
        // A price cut short by an item further up the path holds only for this path: it is not
        // memoized, and with no route left it stays infinite so the route is discarded.
        if (cut) return best;

        // No usable recipe path: guess by rarity.
        double value = Double.isInfinite(best) ? fallback(item) : Math.min(best, 1_000_000_000d);
        memo.put(item, value);
        return value;
    }

    private static double fallback(Item item) {
        // COMMON gives 40, UNCOMMON 200 and RARE 800; every other rarity gives 4000.
        return switch (new ItemStack(item).getRarity()) {
            case COMMON -> 40;
            case UNCOMMON -> 200;
            case RARE -> 800;
            default -> 4000;
        };
    }
}
