/*
 * Holds fixed pools of namespaced item ids and four tiers of delivery and prize tables, with no
 * logic of its own. The flat lists are plain id strings. Each table row is an Object array: an id
 * String first, then two autoboxed Integer bounds, so any reader has to cast each element by its
 * position. The tiers escalate: the same item asks for larger counts further up, for example
 * create:precision_mechanism at 8 to 16 in the ultra table and 32 to 64 in the hardcore one. Ids
 * come from several namespaces, and nothing here checks that any of them are registered.
 */
package dalvevio.ultimatemodadditions.event;

import java.util.List;

/**
 * Built-in item pools. The delivery and prize tables hold rows of {item id, min count, max count}.
 */
final class PackLoot {

    /**
     * The private constructor keeps the class from being instantiated, so its members are reached
     * only through the static fields.
     */
    private PackLoot() {
    }

    /**
     * A mixed pool of vanilla, botania, chisel, artifacts, twilightforest, create and kubejs ids.
     * List.of keeps duplicates, and several ids repeat; artifacts:crystal_heart appears nine
     * times, and emerald, coal, quartz, lapis_lazuli, charcoal and amethyst_shard appear twice
     * each. A uniform draw by index therefore favours repeated ids in proportion to how often they
     * appear. The list is immutable, and List.of would have thrown at class load had any element
     * been null.
     */
    static final List<String> ITEMS = List.of(
        "minecraft:emerald",
        "minecraft:netherite_scrap",
        "minecraft:slime_ball",
        "minecraft:prismarine_crystals",
        "minecraft:raw_gold",
        "minecraft:raw_copper",
        "minecraft:coal",
        "minecraft:wheat",
        "minecraft:honeycomb",
        "minecraft:clay_ball",
        "minecraft:diamond",
        "minecraft:raw_iron",
        "minecraft:string",
        "minecraft:bone_meal",
        "minecraft:flint",
        "minecraft:netherite_ingot",
        "minecraft:heavy_core",
        "minecraft:lapis_lazuli",
        "minecraft:charcoal",
        "minecraft:quartz",
        "minecraft:feather",
        "minecraft:bone",
        "minecraft:rabbit_hide",
        "minecraft:ink_sac",
        "minecraft:prismarine_shard",
        "minecraft:leather",
        "minecraft:glow_ink_sac",
        "minecraft:armadillo_scute",
        "minecraft:blaze_rod",
        "minecraft:heart_of_the_sea",
        "minecraft:amethyst_shard",
        "minecraft:snowball",
        "minecraft:stick",
        "minecraft:egg",
        "minecraft:nether_star",
        "minecraft:ender_pearl",
        "minecraft:popped_chorus_fruit",
        "minecraft:echo_shard",
        "minecraft:light_gray_dye",
        "minecraft:redstone",
        "minecraft:ghast_tear",
        "minecraft:golden_carrot",
        "minecraft:green_dye",
        "minecraft:lime_dye",
        "minecraft:yellow_dye",
        "minecraft:gray_dye",
        "minecraft:paper",
        "minecraft:blue_dye",
        "minecraft:firework_star",
        "minecraft:fermented_spider_eye",
        "minecraft:magma_cream",
        "minecraft:pufferfish",
        "minecraft:cyan_dye",
        "minecraft:orange_dye",
        "minecraft:brown_dye",
        "minecraft:black_dye",
        "minecraft:disc_fragment_5",
        "minecraft:brick",
        "minecraft:glistering_melon_slice",
        "minecraft:shulker_shell",
        "minecraft:gunpowder",
        "minecraft:red_dye",
        "minecraft:pink_dye",
        "minecraft:sugar",
        "minecraft:blaze_powder",
        "minecraft:rabbit_foot",
        "minecraft:spider_eye",
        "minecraft:apple",
        "minecraft:enchanted_golden_apple",
        "minecraft:cake",
        "minecraft:cookie",
        "minecraft:golden_apple",
        "minecraft:wooden_axe",
        "minecraft:leather_helmet",
        "minecraft:light_gray_wool",
        "minecraft:light_blue_wool",
        "minecraft:red_carpet",
        "minecraft:red_terracotta",
        "minecraft:brown_concrete",
        "minecraft:wooden_pickaxe",
        "minecraft:leather_leggings",
        "minecraft:leather_chestplate",
        "minecraft:red_wool",
        "minecraft:yellow_carpet",
        "minecraft:magenta_carpet",
        "minecraft:terracotta",
        "minecraft:white_terracotta",
        "minecraft:black_concrete",
        "minecraft:light_gray_concrete",
        "minecraft:leather_boots",
        "minecraft:orange_wool",
        "minecraft:brown_wool",
        "minecraft:black_wool",
        "minecraft:blue_wool",
        "minecraft:pink_wool",
        "minecraft:light_gray_carpet",
        "minecraft:white_carpet",
        "minecraft:cyan_carpet",
        "minecraft:gray_terracotta",
        "minecraft:cyan_terracotta",
        "minecraft:wooden_shovel",
        "minecraft:wooden_hoe",
        "minecraft:shield",
        "minecraft:lime_wool",
        "minecraft:white_wool",
        "minecraft:cyan_wool",
        "minecraft:purple_wool",
        "minecraft:magenta_wool",
        "minecraft:sculk_catalyst",
        "minecraft:sculk",
        "minecraft:cherry_sapling",
        "minecraft:small_dripleaf",
        "minecraft:lily_pad",
        "minecraft:verdant_froglight",
        "minecraft:bone_block",
        "minecraft:spruce_sapling",
        "minecraft:shroomlight",
        "minecraft:azalea",
        "minecraft:flowering_azalea",
        "minecraft:pitcher_plant",
        "minecraft:big_dripleaf",
        "minecraft:chorus_plant",
        "minecraft:cobweb",
        "minecraft:sculk_sensor",
        "minecraft:sculk_shrieker",
        "minecraft:pearlescent_froglight",
        "minecraft:ochre_froglight",
        "minecraft:obsidian",
        "minecraft:smooth_basalt",
        "minecraft:blackstone",
        "minecraft:acacia_sapling",
        "minecraft:jungle_sapling",
        "minecraft:oak_sapling",
        "minecraft:mangrove_propagule",
        "minecraft:chorus_flower",
        "minecraft:magma_block",
        "minecraft:basalt",
        "minecraft:dark_oak_sapling",
        "minecraft:birch_sapling",
        "minecraft:torchflower",
        "minecraft:sculk_vein",
        "minecraft:crying_obsidian",
        "minecraft:spore_blossom",
        "minecraft:pink_petals",
        "botania:white_mystical_flower",
        "botania:brown_mystical_flower",
        "botania:light_blue_mystical_flower",
        "botania:purple_mystical_flower",
        "botania:lime_mystical_flower",
        "botania:orange_mystical_flower",
        "botania:red_mystical_flower",
        "botania:gray_mystical_flower",
        "botania:black_mystical_flower",
        "botania:light_gray_mystical_flower",
        "botania:green_mystical_flower",
        "botania:blue_mystical_flower",
        "botania:magenta_mystical_flower",
        "botania:white_shiny_flower",
        "botania:light_gray_shiny_flower",
        "botania:yellow_mystical_flower",
        "botania:cyan_mystical_flower",
        "botania:pink_mystical_flower",
        "chisel:iron_chisel",
        "artifacts:everlasting_beef",
        "artifacts:whoopee_cushion",
        "artifacts:pickaxe_heater",
        "artifacts:pickaxe_heater",
        "artifacts:pickaxe_heater[]",
        "artifacts:flame_pendant",
        "artifacts:flame_pendant",
        "artifacts:flame_pendant",
        "artifacts:eternal_steak",
        "artifacts:kitty_slippers",
        "artifacts:crystal_heart",
        "artifacts:crystal_heart",
        "artifacts:crystal_heart",
        "artifacts:crystal_heart",
        "artifacts:antidote_vessel",
        "artifacts:lucky_scarf",
        "artifacts:lucky_scarf",
        "artifacts:anglers_hat",
        "artifacts:anglers_hat",
        "artifacts:pocket_piston",
        "artifacts:crystal_heart",
        "artifacts:crystal_heart",
        "artifacts:crystal_heart",
        "artifacts:crystal_heart",
        "artifacts:crystal_heart",
        "minecraft:quartz",
        "minecraft:iron_ingot",
        "minecraft:iron_nugget",
        "minecraft:emerald",
        "minecraft:amethyst_shard",
        "minecraft:gold_ingot",
        "minecraft:copper_ingot",
        "minecraft:lapis_lazuli",
        "minecraft:charcoal",
        "minecraft:coal",
        "minecraft:gold_nugget",
        "twilightforest:copper_nugget",
        "create:andesite_alloy",
        "create:brass_ingot",
        "create:zinc_ingot",
        "create:deployer",
        "create:shaft",
        "create:cogwheel",
        "create:large_cogwheel",
        "create:iron_sheet",
        "create:copper_sheet",
        "create:brass_sheet",
        "minecraft:stripped_oak_log",
        "minecraft:stripped_spruce_log",
        "minecraft:stripped_birch_log",
        "create:fluid_tank",
        "create:spout",
        "create:fluid_pipe",
        "create:precision_mechanism",
        "create:mechanical_press",
        "create:mechanical_mixer",
        "kubejs:zinc_hand",
        "create:brass_hand"
    );

    /**
     * Casing and machine-frame blocks from several mods, nine distinct entries with no repeats, so
     * a uniform draw by index gives each a 1 in 9 chance.
     */
    static final List<String> RARE = List.of(
        "create:andesite_casing",
        "create:copper_casing",
        "create:brass_casing",
        "create:railway_casing",
        "create:refined_radiance_casing",
        "createcasing:creative_casing",
        "excessive_utilities:machine_block",
        "rftoolsbase:machine_base",
        "mekanism:steel_casing"
    );

    /**
     * Currency items, seven entries with 100_mangos listed three times. A uniform draw by index
     * picks it with chance 3/7, about 43 percent, against 1/7 for each of 10_mangos, 20_mangos,
     * 50_mangos and 1_lucas.
     */
    static final List<String> COINS = List.of(
        "ultimatemodadditions:10_mangos",
        "ultimatemodadditions:20_mangos",
        "ultimatemodadditions:50_mangos",
        "ultimatemodadditions:100_mangos",
        "ultimatemodadditions:100_mangos",
        "ultimatemodadditions:100_mangos",
        "ultimatemodadditions:1_lucas"
    );

    /**
     * Lowest delivery tier. Most rows ask for 16 to 32 of a basic part; larger blocks ask for
     * less, such as large_cogwheel at 4 to 8 and depot at 2 to 4. In every row the minimum is no
     * greater than the maximum.
     */
    static final Object[][] EASY_DELIVERIES = {
        {"create:andesite_alloy", 16, 32},
        {"create:shaft", 16, 32},
        {"create:cogwheel", 8, 16},
        {"create:large_cogwheel", 4, 8},
        {"create:andesite_casing", 8, 16},
        {"create:zinc_ingot", 16, 32},
        {"create:iron_sheet", 16, 32},
        {"create:copper_sheet", 16, 32},
        {"create:belt_connector", 8, 16},
        {"create:depot", 2, 4}
    };

    /**
     * Prize rows use the same {id, min, max} layout. Golden_apple has min and max both 1, so if
     * the count is drawn between the two bounds it is always exactly one.
     */
    static final Object[][] EASY_PRIZES = {
        {"ultimatemodadditions:100_mangos", 5, 15},
        {"minecraft:diamond", 1, 2},
        {"minecraft:experience_bottle", 4, 8},
        {"minecraft:golden_apple", 1, 1}
    };

    /**
     * The second delivery tier moves to brass parts and machines. Machines such as
     * mechanical_press, millstone and encased_fan ask for 2 to 4, while sheets and ingots stay at
     * 16 to 32.
     */
    static final Object[][] HARD_DELIVERIES = {
        {"create:brass_ingot", 16, 32},
        {"create:brass_sheet", 16, 32},
        {"create:brass_casing", 8, 16},
        {"create:copper_casing", 8, 16},
        {"create:gearbox", 4, 8},
        {"create:mechanical_press", 2, 4},
        {"create:mechanical_mixer", 2, 4},
        {"create:fluid_tank", 4, 8},
        {"create:water_wheel", 4, 8},
        {"create:chute", 8, 16},
        {"create:andesite_funnel", 8, 16},
        {"create:brass_tunnel", 4, 8},
        {"create:millstone", 2, 4},
        {"create:encased_fan", 2, 4}
    };

    /**
     * Compared with the easy prizes, diamonds rise from 1 to 2 up to 3 to 6, and the 100_mangos
     * upper bound rises from 15 to 20.
     */
    static final Object[][] HARD_PRIZES = {
        {"ultimatemodadditions:100_mangos", 5, 20},
        {"minecraft:diamond", 3, 6},
        {"minecraft:experience_bottle", 8, 16},
        {"minecraft:ender_pearl", 4, 8},
        {"minecraft:netherite_scrap", 1, 2}
    };

    /**
     * The third tier asks for finished mechanisms and machines, mostly 4 to 8 each. Steam_engine,
     * brass_hand, crushing_wheel and windmill_bearing are held at 2 to 4.
     */
    static final Object[][] ULTRA_DELIVERIES = {
        {"create:precision_mechanism", 8, 16},
        {"create:mechanical_crafter", 4, 8},
        {"create:deployer", 4, 8},
        {"create:mechanical_saw", 4, 8},
        {"create:mechanical_harvester", 4, 8},
        {"create:mechanical_plough", 4, 8},
        {"create:steam_engine", 2, 4},
        {"create:item_vault", 4, 8},
        {"create:railway_casing", 8, 16},
        {"create:brass_hand", 2, 4},
        {"create:crushing_wheel", 2, 4},
        {"create:windmill_bearing", 2, 4}
    };

    /**
     * The first tier whose currency prize is 1_lucas rather than 100_mangos, at 1 to 3.
     * Netherite_ingot and totem_of_undying are fixed at one each.
     */
    static final Object[][] ULTRA_PRIZES = {
        {"ultimatemodadditions:1_lucas", 1, 3},
        {"minecraft:netherite_ingot", 1, 1},
        {"minecraft:diamond_block", 1, 2},
        {"minecraft:experience_bottle", 16, 32},
        {"minecraft:totem_of_undying", 1, 1}
    };

    /**
     * The top tier reuses ultra items at roughly four times the counts. For example, deployer goes
     * from 4 to 8 up to 16 to 32, and railway_casing from 8 to 16 up to 32 to 64.
     */
    static final Object[][] HARDCORE_DELIVERIES = {
        {"create:precision_mechanism", 32, 64},
        {"create:mechanical_crafter", 16, 32},
        {"create:deployer", 16, 32},
        {"create:steam_engine", 8, 16},
        {"create:item_vault", 16, 32},
        {"create:copper_backtank", 2, 4},
        {"create:sturdy_sheet", 16, 32},
        {"create:railway_casing", 32, 64},
        {"create:crushing_wheel", 8, 16},
        {"create:fluid_tank", 32, 64}
    };

    /**
     * The largest prize ranges: 4 to 10 lucas and 32 to 64 experience bottles, with nether_star
     * and elytra fixed at one.
     */
    static final Object[][] HARDCORE_PRIZES = {
        {"ultimatemodadditions:1_lucas", 4, 10},
        {"minecraft:netherite_ingot", 1, 2},
        {"minecraft:nether_star", 1, 1},
        {"minecraft:enchanted_golden_apple", 1, 2},
        {"minecraft:experience_bottle", 32, 64},
        {"minecraft:elytra", 1, 1}
    };

}
