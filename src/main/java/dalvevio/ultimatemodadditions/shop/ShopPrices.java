package dalvevio.ultimatemodadditions.shop;

import java.util.List;
import java.util.Map;

/**
 * Shop price constants, read by {@link ShopFloors}:
 * <ul>
 *   <li>{@link #STARTS} - each category's start price.</li>
 *   <li>{@link #FIXED} and the spawn egg prices - absolute prices.</li>
 *   <li>{@link #OP_ITEMS} - items that are always OP.</li>
 * </ul>
 */
final class ShopPrices {

    /**
     * Constants only. STARTS has no "coins" or "spawn_eggs" key, so those fall back to
     * DEFAULT_START. Its "mod_ftbquests" key is not a ShopLayout id. Since OP_START is above
     * OP_AUTO_FROM, items priced from 50,000 up are raised to 100,000. The nether star is both
     * fixed and OP, and the fixed price wins because apply returns it before the OP check.
     */
    private ShopPrices() {}

    /** Start price for categories without an entry in {@link #STARTS}. */
    static final double DEFAULT_START = 5_900;

    /** Minimum price of every OP item. */
    static final double OP_START = 100_000;

    /** Price at which an item becomes OP by price alone. */
    static final double OP_AUTO_FROM = 50_000;

    /** Per-category start prices. */
    static final Map<String, Double> STARTS = Map.ofEntries(
            Map.entry("stone",            12_700.0),
            Map.entry("wood",              27_900.0),
            Map.entry("natural",            80_000.0),
            Map.entry("decorative_blocks", 40_000.0),
            Map.entry("crops",             10_000.0),
            Map.entry("food",               7_000.0),
            Map.entry("resources",         45_000.0),
            Map.entry("mob_drops",          9_900.0),
            Map.entry("weapons",          300_000.0),
            Map.entry("armor",            600_000.0),
            Map.entry("tools",            600_000.0),
            Map.entry("redstone",       1_200_000.0),
            Map.entry("workstations",       1_500.0),
            Map.entry("storage",            7_900.0),
            Map.entry("decoration",         40_000.0),
            Map.entry("dyes",              900.0),
            Map.entry("flowers",            4_500.0),
            Map.entry("potions",          99_000.0),
            Map.entry("music",             10_000.0),
            Map.entry("misc",             89_000.0),
            Map.entry("mod_ftbquests",    500_000.0));

    // Spawn egg prices by mob category.
    static final double EGG_MONSTER         = 90_000,    // MONSTER
                        EGG_ANIMAL          = 200_000,   // CREATURE, AXOLOTLS
                        EGG_BOSS            = 1_500_000, // c:bosses or a vanilla boss id
                        EGG_PASSIVE         = 75_000,    // vanilla MISC and all other categories
                        EGG_UNCATEGORIZED   = 2_700_000; // non-vanilla MISC

    /** Fixed prices by item id or "#tag"; these win over every other rule. */
    static final Map<String, Double> FIXED = Map.of(
        "minecraft:nether_star", 12_000_000.0,
        "#minecraft:skulls",     2_500_000.0);

    /** Items (ids, or "#tags") that are always priced as OP. */
    static final List<String> OP_ITEMS = List.of(
        "minecraft:nether_star", "minecraft:beacon", "minecraft:dragon_egg",
        "minecraft:elytra", "minecraft:totem_of_undying",
        "minecraft:enchanted_golden_apple", "minecraft:netherite_block",
        "minecraft:netherite_ingot", "minecraft:heart_of_the_sea",
        "minecraft:conduit", "minecraft:trident");

}
