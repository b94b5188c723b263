/*
 * Generates shop category data: fixed price rows for vanilla items and mod coins, plus computed
 * potion and music disc entries, written as one category per ShopLayout entry. generate walks the
 * groups in a fixed order and records each item id in a shared set the first time it appears. It
 * files the row under a category chosen from the item's path, or from the item itself, except that
 * coin rows always go to "coins". Potions and discs are then built and attached to the layout ids
 * "potions" and "music". discs() reads the same set, so it must run after the placement loop.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.shop.ModShops;
import dalvevio.ultimatemodadditions.shop.ShopLayout;
import dalvevio.ultimatemodadditions.shop.ShopSections;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

public class UMAShopProvider extends UMAJsonProvider {
    public UMAShopProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "uma/shop", "Shop zones");
    }

    /**
     * Each row is an item id followed by two numbers, separated by single spaces. generate keys on
     * the first token, and category() parses the other two as doubles for the second and third
     * ShopItem arguments. Every row needs at least three tokens or the parse throws.
     */
    private static final String[] BASICS = {
        "minecraft:oak_log 6 1", "minecraft:spruce_log 6 1", "minecraft:birch_log 6 1",
        "minecraft:jungle_log 7 1", "minecraft:acacia_log 7 1", "minecraft:dark_oak_log 7 1",
        "minecraft:cherry_log 8 1", "minecraft:mangrove_log 8 1",
        "minecraft:cobblestone 3 0.5", "minecraft:stone 4 1",
        "minecraft:dirt 1 0.2", "minecraft:sand 3 0.5", "minecraft:gravel 3 0.5",
        "minecraft:coal 16 4", "minecraft:charcoal 12 3", "minecraft:stick 1 0.2",
        "minecraft:string 8 2", "minecraft:feather 5 1", "minecraft:flint 5 1",
        "minecraft:leather 14 4", "minecraft:bone 8 2", "minecraft:clay_ball 4 1",
        "minecraft:snowball 2 0.5", "minecraft:paper 8 2", "minecraft:sugar_cane 5 1",
        "minecraft:cactus 4 1", "minecraft:bamboo 3 0.5", "minecraft:kelp 3 0.5",
        "minecraft:wheat_seeds 4 0.5", "minecraft:pumpkin_seeds 6 1",
        "minecraft:melon_seeds 6 1", "minecraft:beetroot_seeds 5 0.5"
    };

    private static final String[] BLOCKS = {
        "minecraft:oak_planks 2 0.5", "minecraft:spruce_planks 2 0.5", "minecraft:birch_planks 2 0.5",
        "minecraft:jungle_planks 2 0.5", "minecraft:acacia_planks 2 0.5", "minecraft:dark_oak_planks 2 0.5",
        "minecraft:stone_bricks 6 1", "minecraft:bricks 24 4", "minecraft:sandstone 8 1",
        "minecraft:red_sandstone 8 1", "minecraft:glass 8 1.5", "minecraft:white_wool 24 4",
        "minecraft:terracotta 16 3", "minecraft:deepslate 5 1", "minecraft:cobbled_deepslate 5 1",
        "minecraft:andesite 5 1", "minecraft:diorite 5 1", "minecraft:granite 5 1",
        "minecraft:calcite 8 1", "minecraft:tuff 5 1", "minecraft:smooth_stone 8 1.5",
        "minecraft:quartz_block 140 18", "minecraft:prismarine 60 8", "minecraft:netherrack 2 0.3",
        "minecraft:nether_bricks 20 3", "minecraft:end_stone 14 2", "minecraft:purpur_block 40 5",
        "minecraft:obsidian 220 25", "minecraft:glowstone 110 14", "minecraft:sea_lantern 160 20",
        "minecraft:bookshelf 160 20", "minecraft:hay_block 70 8", "minecraft:crying_obsidian 250 30"
    };

    private static final String[] FOOD = {
        "minecraft:apple 30 2", "minecraft:bread 40 3", "minecraft:cooked_beef 60 6",
        "minecraft:cooked_porkchop 60 6", "minecraft:cooked_chicken 50 5", "minecraft:cooked_mutton 55 5",
        "minecraft:cooked_rabbit 50 5", "minecraft:cooked_cod 40 4", "minecraft:cooked_salmon 45 4",
        "minecraft:baked_potato 25 3", "minecraft:carrot 12 1", "minecraft:potato 10 1",
        "minecraft:beetroot 10 1", "minecraft:melon_slice 6 0.5", "minecraft:sweet_berries 8 1",
        "minecraft:glow_berries 10 1", "minecraft:cookie 15 1", "minecraft:pumpkin_pie 90 9",
        "minecraft:cake 200 19", "minecraft:golden_apple 1500 100", "minecraft:golden_carrot 300 20",
        "minecraft:mushroom_stew 70 6", "minecraft:rabbit_stew 110 10", "minecraft:honey_bottle 80 6",
        "minecraft:milk_bucket 60 4", "minecraft:egg 8 1", "minecraft:wheat 8 1",
        "minecraft:sugar 6 1", "minecraft:cocoa_beans 10 1", "minecraft:bone_meal 6 1",
        "minecraft:beef 25 2", "minecraft:porkchop 25 2", "minecraft:chicken 20 2",
        "minecraft:mutton 22 2", "minecraft:cod 14 1", "minecraft:salmon 16 1"
    };

    /**
     * Some ids here also appear in other arrays. Only the row from the earliest group in
     * generate's list is kept, so "minecraft:trident" is taken from this array and its COMBAT row
     * is skipped.
     */
    private static final String[] MATERIALS = {
        "minecraft:copper_ingot 40 5", "minecraft:iron_ingot 100 12", "minecraft:gold_ingot 250 30",
        "minecraft:diamond 1200 150", "minecraft:emerald 600 70", "minecraft:lapis_lazuli 30 4",
        "minecraft:redstone 25 3", "minecraft:quartz 40 5", "minecraft:netherite_scrap 4000 400",
        "minecraft:netherite_ingot 18000 2000", "minecraft:amethyst_shard 30 4",
        "minecraft:ender_pearl 400 40", "minecraft:blaze_rod 150 15", "minecraft:slime_ball 60 6",
        "minecraft:gunpowder 50 5", "minecraft:glowstone_dust 30 4", "minecraft:nether_wart 25 3",
        "minecraft:ghast_tear 500 60", "minecraft:prismarine_shard 40 4",
        "minecraft:prismarine_crystals 50 5", "minecraft:shulker_shell 1500 200",
        "minecraft:phantom_membrane 120 12", "minecraft:nautilus_shell 800 90",
        "minecraft:heart_of_the_sea 6000 600", "minecraft:echo_shard 900 100",
        "minecraft:raw_iron 70 8", "minecraft:raw_copper 25 3", "minecraft:raw_gold 180 20",
        "minecraft:iron_nugget 12 1", "minecraft:gold_nugget 28 3",
        "minecraft:netherite_upgrade_smithing_template 8000 800", "minecraft:rotten_flesh 4 0.5",
        "minecraft:spider_eye 12 1.5", "minecraft:fermented_spider_eye 25 3",
        "minecraft:ender_eye 500 50", "minecraft:blaze_powder 75 8",
        "minecraft:magma_cream 80 8", "minecraft:ink_sac 20 2", "minecraft:glow_ink_sac 60 6",
        "minecraft:rabbit_foot 150 15", "minecraft:rabbit_hide 12 1",
        "minecraft:skeleton_skull 300 30", "minecraft:zombie_head 300 30",
        "minecraft:creeper_head 300 30", "minecraft:piglin_head 400 40",
        "minecraft:wither_skeleton_skull 8000 900", "minecraft:nether_star 15000 1800",
        "minecraft:dragon_breath 1500 150", "minecraft:turtle_scute 90 9",
        "minecraft:armadillo_scute 80 8", "minecraft:breeze_rod 300 30",
        "minecraft:wind_charge 60 6", "minecraft:goat_horn 400 40", "minecraft:honeycomb 30 3",
        "minecraft:cobweb 50 5", "minecraft:sponge 100 12", "minecraft:tropical_fish 15 1.5",
        "minecraft:pufferfish 25 2.5",
        "minecraft:totem_of_undying 7000 700", "minecraft:trident 5000 500",
        "minecraft:experience_bottle 220 22", "minecraft:egg 8 1"
    };

    /**
     * The netherite rows equal the matching diamond row plus 18000 and 1800; for example, the
     * helmet is 6000 + 18000 = 24000 and 600 + 1800 = 2400.
     */
    private static final String[] COMBAT = {
        "minecraft:arrow 4 0.5", "minecraft:bow 150 15", "minecraft:crossbow 260 26",
        "minecraft:shield 180 18", "minecraft:iron_sword 350 35", "minecraft:iron_axe 380 38",
        "minecraft:iron_pickaxe 400 40", "minecraft:iron_shovel 150 15", "minecraft:iron_hoe 250 25",
        "minecraft:iron_helmet 500 50", "minecraft:iron_chestplate 800 80",
        "minecraft:iron_leggings 700 70", "minecraft:iron_boots 400 40",
        "minecraft:diamond_sword 2600 260", "minecraft:diamond_pickaxe 3800 380",
        "minecraft:diamond_axe 3800 380", "minecraft:diamond_shovel 1400 140",
        "minecraft:diamond_helmet 6000 600", "minecraft:diamond_chestplate 9600 960",
        "minecraft:diamond_leggings 8400 840", "minecraft:diamond_boots 4800 480",
        "minecraft:trident 5000 500", "minecraft:totem_of_undying 7000 700",
        "minecraft:elytra 12000 1200", "minecraft:saddle 700 70", "minecraft:name_tag 500 50",
        "minecraft:experience_bottle 220 22", "minecraft:golden_helmet 1100 110",
        "minecraft:chainmail_chestplate 900 90", "minecraft:spectral_arrow 20 2",
        "minecraft:tipped_arrow 90 9", "minecraft:lead 60 6",
        "minecraft:netherite_helmet 24000 2400", "minecraft:netherite_chestplate 27600 2760",
        "minecraft:netherite_leggings 26400 2640", "minecraft:netherite_boots 22800 2280",
        "minecraft:netherite_sword 20600 2060", "minecraft:netherite_pickaxe 21800 2180",
        "minecraft:netherite_axe 21800 2180", "minecraft:netherite_shovel 19400 1940",
        "minecraft:netherite_hoe 20400 2040"
    };

    private static final String[] DECORATION = {
        "minecraft:torch 5 1", "minecraft:lantern 80 8", "minecraft:soul_lantern 90 9",
        "minecraft:flower_pot 20 2", "minecraft:painting 40 4", "minecraft:item_frame 50 5",
        "minecraft:glow_item_frame 90 9", "minecraft:white_bed 150 15", "minecraft:candle 35 4",
        "minecraft:oak_sign 20 2", "minecraft:ladder 10 1", "minecraft:jukebox 600 60",
        "minecraft:note_block 160 16", "minecraft:lectern 120 12", "minecraft:barrel 40 5",
        "minecraft:chest 40 6", "minecraft:ender_chest 1500 150", "minecraft:white_carpet 8 1",
        "minecraft:dandelion 4 0.5", "minecraft:poppy 4 0.5", "minecraft:blue_orchid 6 1",
        "minecraft:allium 6 1", "minecraft:azure_bluet 6 1", "minecraft:rose_bush 8 1",
        "minecraft:peony 8 1", "minecraft:sunflower 8 1", "minecraft:lily_of_the_valley 6 1",
        "minecraft:cornflower 6 1", "minecraft:oak_sapling 12 1", "minecraft:spruce_sapling 12 1",
        "minecraft:birch_sapling 12 1", "minecraft:fern 3 0.5"
    };

    private static final String[] TECHNOLOGY = {
        "minecraft:redstone_torch 30 3", "minecraft:repeater 120 12", "minecraft:comparator 160 16",
        "minecraft:piston 150 15", "minecraft:sticky_piston 200 20", "minecraft:observer 180 18",
        "minecraft:hopper 260 26", "minecraft:dropper 90 9", "minecraft:dispenser 110 11",
        "minecraft:tnt 300 30", "minecraft:rail 40 4", "minecraft:powered_rail 200 20",
        "minecraft:detector_rail 90 9", "minecraft:activator_rail 90 9",
        "minecraft:daylight_detector 220 22", "minecraft:lever 12 1", "minecraft:stone_button 6 0.5",
        "minecraft:redstone_lamp 220 22", "minecraft:bucket 300 30", "minecraft:water_bucket 320 30",
        "minecraft:lava_bucket 380 35", "minecraft:shears 150 15", "minecraft:compass 200 20",
        "minecraft:clock 300 30", "minecraft:minecart 350 35", "minecraft:target 150 15",
        "minecraft:lightning_rod 130 13", "minecraft:slime_block 540 54", "minecraft:honey_block 330 33",
        "minecraft:iron_door 220 22", "minecraft:anvil 600 60", "minecraft:fishing_rod 80 8",
        "minecraft:redstone 25 3", "minecraft:redstone_block 225 27", "minecraft:oak_button 4 0.5",
        "minecraft:polished_blackstone_button 7 0.7", "minecraft:stone_pressure_plate 8 1",
        "minecraft:oak_pressure_plate 6 0.7", "minecraft:polished_blackstone_pressure_plate 9 1",
        "minecraft:light_weighted_pressure_plate 60 6", "minecraft:heavy_weighted_pressure_plate 90 10",
        "minecraft:tripwire_hook 30 3", "minecraft:sculk_sensor 400 40",
        "minecraft:calibrated_sculk_sensor 500 50", "minecraft:note_block 160 16",
        "minecraft:jukebox 600 60", "minecraft:tnt_minecart 650 65", "minecraft:hopper_minecart 500 50",
        "minecraft:chest_minecart 400 40", "minecraft:furnace_minecart 380 38",
        "minecraft:iron_trapdoor 110 11", "minecraft:trapped_chest 90 10",
        "minecraft:copper_bulb 250 25", "minecraft:copper_door 140 14", "minecraft:copper_trapdoor 100 10",
        "minecraft:bell 700 70", "minecraft:crafter 500 50"
    };

    private static final String[] WORKSTATIONS = {
        "minecraft:crafting_table 30 4", "minecraft:furnace 40 5", "minecraft:blast_furnace 300 30",
        "minecraft:smoker 120 12", "minecraft:smithing_table 120 12", "minecraft:cartography_table 80 8",
        "minecraft:fletching_table 70 7", "minecraft:loom 60 6", "minecraft:stonecutter 80 8",
        "minecraft:grindstone 90 9", "minecraft:anvil 600 60", "minecraft:enchanting_table 2500 250",
        "minecraft:brewing_stand 400 40", "minecraft:cauldron 300 30", "minecraft:composter 40 4",
        "minecraft:lectern 120 12", "minecraft:barrel 40 5", "minecraft:campfire 60 6",
        "minecraft:soul_campfire 80 8", "minecraft:beacon 9000 900", "minecraft:respawn_anchor 2000 200",
        "minecraft:lodestone 3000 300", "minecraft:bell 700 70", "minecraft:crafter 500 50",
        "minecraft:chest 40 6", "minecraft:trapped_chest 90 10", "minecraft:ender_chest 1500 150",
        "minecraft:shulker_box 2000 250", "minecraft:bookshelf 160 20", "minecraft:jukebox 600 60",
        "minecraft:conduit 4000 400", "minecraft:end_crystal 2500 250"
    };

    /**
     * The storage block rows for coal, iron, copper, gold, redstone, lapis, emerald, diamond and
     * netherite are nine times the matching single-item row; for example, iron_block is 9 × 100 =
     * 900 and 9 × 12 = 108 against iron_ingot in MATERIALS.
     */
    private static final String[] ORES = {
        "minecraft:coal_ore 40 6", "minecraft:deepslate_coal_ore 45 7",
        "minecraft:iron_ore 120 15", "minecraft:deepslate_iron_ore 130 16",
        "minecraft:copper_ore 60 8", "minecraft:deepslate_copper_ore 65 9",
        "minecraft:gold_ore 300 38", "minecraft:deepslate_gold_ore 320 40",
        "minecraft:redstone_ore 70 9", "minecraft:deepslate_redstone_ore 75 10",
        "minecraft:lapis_ore 90 12", "minecraft:deepslate_lapis_ore 95 12",
        "minecraft:diamond_ore 1500 190", "minecraft:deepslate_diamond_ore 1600 200",
        "minecraft:emerald_ore 800 100", "minecraft:deepslate_emerald_ore 850 105",
        "minecraft:nether_gold_ore 80 10", "minecraft:nether_quartz_ore 70 9",
        "minecraft:ancient_debris 6000 700",
        "minecraft:raw_iron_block 650 75", "minecraft:raw_copper_block 230 28", "minecraft:raw_gold_block 1650 190",
        "minecraft:coal_block 144 36", "minecraft:iron_block 900 108", "minecraft:copper_block 360 45",
        "minecraft:gold_block 2250 270", "minecraft:redstone_block 225 27", "minecraft:lapis_block 270 36",
        "minecraft:emerald_block 5400 630", "minecraft:diamond_block 10800 1350",
        "minecraft:amethyst_block 120 16", "minecraft:netherite_block 162000 18000"
    };

    /**
     * Coin rows carry a fourth token, so category() passes false as the last ShopItem argument for
     * them, where three-token rows pass true. Both numbers in each coin row are equal.
     */
    private static final String[] COINS = {
        "ultimatemodadditions:5_centavos 0.05 0.05 free",
        "ultimatemodadditions:10_centavos 0.1 0.1 free",
        "ultimatemodadditions:25_centavos 0.25 0.25 free",
        "ultimatemodadditions:50_centavos 0.5 0.5 free",
        "ultimatemodadditions:2_pe 2 2 free",
        "ultimatemodadditions:5_pe 5 5 free",
        "ultimatemodadditions:10_pe 10 10 free",
        "ultimatemodadditions:2_mangos 2 2 free",
        "ultimatemodadditions:5_mangos 5 5 free",
        "ultimatemodadditions:10_mangos 10 10 free",
        "ultimatemodadditions:20_mangos 20 20 free",
        "ultimatemodadditions:50_mangos 50 50 free",
        "ultimatemodadditions:100_mangos 100 100 free",
        "ultimatemodadditions:1_lucas 1000 1000 free",
        "ultimatemodadditions:2_lucas 2000 2000 free",
        "ultimatemodadditions:10_lucas 10000 10000 free",
        "ultimatemodadditions:20_lucas 20000 20000 free"
    };

    /**
     * The file label is only compared against "coins" to force that category; it does not name an
     * output file.
     */
    private record Group(String file, String[] rows) {}

    @Override
    void generate(Emitter emitter) {
        // The order of this list decides which row wins when an id is listed more than once. For
        // example, anvil appears in WORKSTATIONS and TECHNOLOGY, and the WORKSTATIONS row is kept
        // because that group comes first.
        var groups = List.of(
            new Group("coins", COINS), new Group("basics", BASICS), new Group("blocks", BLOCKS),
            new Group("food", FOOD), new Group("materials", MATERIALS), new Group("ores", ORES),
            new Group("workstations", WORKSTATIONS), new Group("decoration", DECORATION),
            new Group("technology", TECHNOLOGY), new Group("combat", COMBAT));

        // Holds the full "namespace:path" ids already filed. discs() reads it later to avoid
        // offering a disc twice.
        var placed = new HashSet<String>();
        var byCategory = new LinkedHashMap<String, List<String>>();
        // Pre-seeding every layout id means the lookup in the loop finds a list for any category
        // that ShopLayout defines. Rows within a category keep the order in which the groups and
        // arrays list them.
        for (var def : ShopLayout.ALL) byCategory.put(def.id(), new ArrayList<>());

        // Each item goes only into the first group that lists it
        for (var group : groups) {
            for (var row : group.rows()) {
                // The id is everything before the first space, e.g. "minecraft:oak_log" from
                // "minecraft:oak_log 6 1".
                String id = row.split(" ")[0];
                // Set.add returns false for an id seen before. A second row for the same item,
                // such as "minecraft:egg" in MATERIALS after FOOD, is therefore dropped whole,
                // prices included.
                if (!placed.add(id)) continue;
                String path = id.substring(id.indexOf(':') + 1);
                // The path part drops the namespace, so "minecraft:stone_bricks" is looked up as
                // "stone_bricks".
                String category = group.file().equals("coins") ? "coins" : ShopSections.of(path);
                // A null from the path lookup falls back to classifying the registered Item
                // itself.
                if (category == null) category = ModShops.categoryOf(item(id));
                // The chosen category must be one of the ShopLayout ids; any other value finds no
                // list here and the add throws.
                byCategory.get(category).add(row);
            }
        }

        // Generated entries are keyed by the layout id they join. They are only used if ShopLayout
        // has a matching id.
        Map<String, List<ShopItem>> extra = new LinkedHashMap<>();
        extra.put("potions", potions());
        extra.put("music", discs(placed));

        // Categories are emitted in ShopLayout order, each to a file named by its id.
        for (var def : ShopLayout.ALL) {
            var rows = byCategory.get(def.id());
            var more = extra.getOrDefault(def.id(), List.of());
            // A category with neither rows nor generated entries produces no output at all.
            if (rows.isEmpty() && more.isEmpty()) continue;
            // The display name is a translation key built from the id, e.g.
            // "shop.ultimatemodadditions.category.coins".
            category(emitter, def.id(), "shop.ultimatemodadditions.category." + def.id(),
                    def.icon(), def.order(), rows.toArray(new String[0]), more);
        }
    }

    /**
     * Lists every registered potion except "water", each as a plain, splash and lingering potion
     * and a tipped arrow.
     */
    private static List<ShopItem> potions() {
        var items = new ArrayList<ShopItem>();
        // kinds and prices are parallel arrays: index i pairs an item with its base price, e.g.
        // index 2 pairs LINGERING_POTION with 300.
        var kinds = new Item[]{Items.POTION, Items.SPLASH_POTION, Items.LINGERING_POTION, Items.TIPPED_ARROW};
        double[] prices = {150, 200, 300, 100};
        for (var potion : BuiltInRegistries.POTION.holders().toList()) {
            // The check is on the path alone, whatever the namespace.
            if (potion.key().location().getPath().equals("water")) continue;
            String name = potion.key().location().getPath();
            // Potions whose path starts with "strong_" cost double and those starting with "long_"
            // cost one and a half times the base. For example, a "long_" lingering potion is 300 ×
            // 1.5 = 450.
            double factor = name.startsWith("strong_") ? 2.0 : name.startsWith("long_") ? 1.5 : 1.0;
            for (int i = 0; i < kinds.length; i++) {
                double buy = prices[i] * factor;
                // The third argument is a tenth of the price, rounded by Math.round and widened
                // back to double. A "strong_" splash potion gives 200 × 2.0 = 400 and 40.
                items.add(new ShopItem(PotionContents.createItemStack(kinds[i], potion), buy, Math.round(buy / 10.0), true));
            }
        }
        return items;
    }

    /**
     * Offers every vanilla music disc at 1500 and 150, in registry iteration order. It skips any
     * disc id already filed from the arrays, so that row's prices are used instead.
     */
    private static List<ShopItem> discs(Set<String> placed) {
        var items = new ArrayList<ShopItem>();
        for (Item item : BuiltInRegistries.ITEM) {
            var key = BuiltInRegistries.ITEM.getKey(item);
            if (!"minecraft".equals(key.getNamespace())) continue;
            // key.toString() yields the same "namespace:path" form stored in placed, so the
            // membership check matches ids taken from the rows.
            if (!key.getPath().startsWith("music_disc_") || placed.contains(key.toString())) continue;
            items.add(new ShopItem(new ItemStack(item), 1500, 150, true));
        }
        return items;
    }

    /**
     * Parses a "namespace:path" string and returns the Item registered under it.
     */
    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /**
     * The file argument names the output and the name argument is the translation key. Text rows
     * come first in the item list, followed by the generated entries.
     */
    private static void category(Emitter emitter, String file, String name,
                                 String icon, int order, String[] rows, List<ShopItem> more) {
        var items = new ArrayList<ShopItem>();
        for (var row : rows) {
            var part = row.split(" ");
            // The last argument is true unless the row has a fourth token, as the coin rows do. A
            // non-numeric price token throws NumberFormatException from Double.parseDouble.
            items.add(new ShopItem(new ItemStack(item(part[0])),
                    Double.parseDouble(part[1]), Double.parseDouble(part[2]), part.length < 4));
        }
        // Generated potions or discs are appended after the fixed rows, so they always appear last
        // in their category.
        items.addAll(more);
        // The icon string is resolved to an Item the same way as row ids, and the category is
        // written with ShopCategory's codec.
        emitter.accept(file, ShopCategory.CODEC, new ShopCategory(name, item(icon), order, items));
    }
}
