// Stand-in for Minecraft: the vanilla items the mod, its defaults and its tests name.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers only the items named here, through fixed stack sizes, durabilities and components,
 * while the game's Items registers every vanilla item with its own class and properties.
 */
public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item DIRT = block(Blocks.DIRT);
    public static final Item GRASS_BLOCK = block(Blocks.GRASS_BLOCK);
    public static final Item COBBLESTONE = block(Blocks.COBBLESTONE);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item OAK_LOG = block(Blocks.OAK_LOG);
    public static final Item SAND = block(Blocks.SAND);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item BEDROCK = block(Blocks.BEDROCK);
    public static final Item TNT = block(Blocks.TNT);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item CRAFTING_TABLE = block(Blocks.CRAFTING_TABLE);
    public static final Item FURNACE = block(Blocks.FURNACE);
    public static final Item TORCH = block(Blocks.TORCH);
    public static final Item DIAMOND_BLOCK = block(Blocks.DIAMOND_BLOCK);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item WHITE_BED = block(Blocks.WHITE_BED, 1);
    public static final Item RED_BED = block(Blocks.RED_BED, 1);
    public static final Item STICK = item("stick", 64);
    public static final Item DIAMOND = item("diamond", 64);
    public static final Item EMERALD = item("emerald", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item GOLD_INGOT = item("gold_ingot", 64);
    public static final Item NETHERITE_INGOT = item("netherite_ingot", 64);
    public static final Item COAL = item("coal", 64);
    public static final Item APPLE = item("apple", 64);
    public static final Item BREAD = item("bread", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item NAME_TAG = item("name_tag", 64);
    public static final Item ENCHANTED_BOOK = item("enchanted_book", 1);
    public static final Item POTION = item("potion", 1);
    public static final Item SPLASH_POTION = item("splash_potion", 1);
    public static final Item LINGERING_POTION = item("lingering_potion", 1);
    /**
     * ARROW and TIPPED_ARROW are plain items here, while the game makes them ArrowItem and
     * TippedArrowItem.
     */
    public static final Item ARROW = item("arrow", 64);
    public static final Item TIPPED_ARROW = item("tipped_arrow", 64);
    /**
     * The swords, pickaxe, bow and helmet here are plain Item instances, not SwordItem,
     * PickaxeItem, BowItem or ArmorItem as in the game, so instanceof checks on them fail.
     */
    public static final Item DIAMOND_SWORD = tool("diamond_sword", 1561, DataComponents.ATTRIBUTE_MODIFIERS, attack(6));
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561, DataComponents.TOOL, new Tool(8));
    public static final Item IRON_SWORD = tool("iron_sword", 250, DataComponents.ATTRIBUTE_MODIFIERS, attack(5));
    public static final Item BOW = tool("bow", 384);
    /**
     * Unlike the game, HONEYCOMB_BLOCK is a plain item with no block behind it.
     */
    public static final Item HONEYCOMB_BLOCK = item("honeycomb_block", 64);
    public static final Item ROTTEN_FLESH = item("rotten_flesh", 64);
    public static final Item BONE = item("bone", 64);
    public static final Item NETHER_STAR = item("nether_star", 64);
    public static final Item WHEAT = item("wheat", 64);
    public static final Item GUNPOWDER = item("gunpowder", 64);
    public static final Item RAW_IRON = item("raw_iron", 64);
    public static final Item NETHERITE_SWORD = tool("netherite_sword", 2031);
    public static final Item DIAMOND_HELMET = tool("diamond_helmet", 363);

    static {
        APPLE.useAnimation = UseAnim.EAT;
        BREAD.useAnimation = UseAnim.EAT;
        POTION.useAnimation = UseAnim.DRINK;
        BOW.useAnimation = UseAnim.BOW;
    }

    static {
        // The other vanilla entries the shop's rows, layout and prices name, by kind.
        blocks(64, "spruce_log birch_log jungle_log acacia_log dark_oak_log cherry_log mangrove_log gravel cactus "
                + "spruce_planks birch_planks jungle_planks acacia_planks dark_oak_planks oak_stairs stone_bricks bricks "
                + "sandstone red_sandstone white_wool terracotta deepslate cobbled_deepslate andesite diorite granite calcite "
                + "tuff smooth_stone quartz_block prismarine netherrack nether_bricks end_stone purpur_block obsidian glowstone "
                + "sea_lantern bookshelf hay_block crying_obsidian cobweb sponge lantern soul_lantern flower_pot candle ladder "
                + "jukebox note_block lectern barrel ender_chest white_carpet dandelion poppy blue_orchid allium azure_bluet "
                + "rose_bush peony sunflower lily_of_the_valley cornflower oak_sapling spruce_sapling birch_sapling fern "
                + "sugar_cane bamboo kelp wheat_seeds pumpkin_seeds melon_seeds beetroot_seeds redstone_torch repeater "
                + "comparator piston sticky_piston observer hopper dropper dispenser rail powered_rail detector_rail "
                + "activator_rail daylight_detector lever stone_button redstone_lamp target lightning_rod slime_block "
                + "honey_block iron_door anvil redstone_block oak_button polished_blackstone_button stone_pressure_plate "
                + "oak_pressure_plate polished_blackstone_pressure_plate light_weighted_pressure_plate "
                + "heavy_weighted_pressure_plate tripwire_hook sculk_sensor calibrated_sculk_sensor iron_trapdoor trapped_chest "
                + "copper_bulb copper_door copper_trapdoor bell crafter blast_furnace smoker smithing_table cartography_table "
                + "fletching_table loom stonecutter grindstone enchanting_table brewing_stand cauldron composter campfire "
                + "soul_campfire beacon respawn_anchor lodestone conduit coal_ore deepslate_coal_ore iron_ore deepslate_iron_ore "
                + "copper_ore deepslate_copper_ore gold_ore deepslate_gold_ore redstone_ore deepslate_redstone_ore lapis_ore "
                + "deepslate_lapis_ore diamond_ore deepslate_diamond_ore emerald_ore deepslate_emerald_ore nether_gold_ore "
                + "nether_quartz_ore ancient_debris raw_iron_block raw_copper_block raw_gold_block coal_block copper_block "
                + "gold_block lapis_block emerald_block amethyst_block netherite_block skeleton_skull zombie_head creeper_head "
                + "piglin_head wither_skeleton_skull dragon_egg oak_sign");
        // Each id gets a plain Block and a BlockItem of the same id, so oak_sign stacks to 64, not
        // 16 as in the game, and seeds place blocks named after themselves, not their crop.
        blocks(1, "cake shulker_box");
        // All plain Item here, though in the game redstone is a block item that places redstone
        // wire and several others have their own classes.
        each("charcoal string feather flint leather clay_ball paper sugar cocoa_beans bone_meal copper_ingot "
                + "lapis_lazuli redstone quartz netherite_scrap amethyst_shard blaze_rod slime_ball glowstone_dust "
                + "nether_wart ghast_tear prismarine_shard prismarine_crystals shulker_shell phantom_membrane nautilus_shell "
                + "heart_of_the_sea echo_shard raw_copper raw_gold iron_nugget gold_nugget "
                + "netherite_upgrade_smithing_template fermented_spider_eye ender_eye blaze_powder magma_cream ink_sac "
                + "glow_ink_sac rabbit_foot rabbit_hide dragon_breath turtle_scute armadillo_scute breeze_rod "
                + "wind_charge honeycomb experience_bottle lead painting item_frame glow_item_frame compass clock red_dye "
                + "end_crystal", () -> new Item(new Item.Properties()));
        each("snowball egg bucket", () -> new Item(new Item.Properties().stacksTo(16)));
        each("milk_bucket water_bucket lava_bucket saddle goat_horn totem_of_undying minecart tnt_minecart hopper_minecart "
                + "chest_minecart furnace_minecart music_disc_13 music_disc_cat music_disc_pigstep", () -> new Item(new Item.Properties().stacksTo(1)));
        // Every food here gives nutrition 4 and saturation 0.3, while the game gives each food its
        // own values.
        each("cooked_beef cooked_porkchop cooked_chicken cooked_mutton cooked_rabbit cooked_cod cooked_salmon baked_potato "
                + "carrot potato beetroot melon_slice sweet_berries glow_berries cookie pumpkin_pie golden_apple golden_carrot "
                + "beef porkchop chicken mutton cod salmon tropical_fish pufferfish spider_eye "
                + "enchanted_golden_apple", () -> new Item(new Item.Properties().component(DataComponents.FOOD, new FoodProperties(4, 0.3f))));
        each("mushroom_stew rabbit_stew", () -> new Item(new Item.Properties().stacksTo(1).component(DataComponents.FOOD, new FoodProperties(6, 0.6f))));
        each("honey_bottle", () -> new Item(new Item.Properties().stacksTo(16).component(DataComponents.FOOD, new FoodProperties(6, 0.1f))));
        // All axes, pickaxes, shovels and hoes here last 250 uses whatever their material; in the
        // game diamond and netherite tools last longer.
        each("iron_axe diamond_axe netherite_axe", () -> new AxeItem(new Item.Properties().durability(250)));
        each("iron_pickaxe netherite_pickaxe", () -> new PickaxeItem(new Item.Properties().durability(250)));
        each("iron_shovel diamond_shovel netherite_shovel", () -> new ShovelItem(new Item.Properties().durability(250)));
        each("iron_hoe netherite_hoe", () -> new HoeItem(new Item.Properties().durability(250)));
        // Every armor piece here lasts 240 uses; the game's durability depends on piece and
        // material.
        each("iron_helmet iron_chestplate iron_leggings iron_boots diamond_chestplate diamond_leggings "
                + "diamond_boots golden_helmet chainmail_chestplate netherite_helmet netherite_chestplate netherite_leggings "
                + "netherite_boots", () -> new ArmorItem(new Item.Properties().durability(240)));
        each("elytra", () -> new ElytraItem(new Item.Properties().durability(432)));
        each("shield", () -> new ShieldItem(new Item.Properties().durability(336)));
        each("trident", () -> new TridentItem(new Item.Properties().durability(250)));
        each("crossbow", () -> new CrossbowItem(new Item.Properties().durability(465)));
        each("spectral_arrow", () -> new ArrowItem(new Item.Properties()));
        each("fishing_rod", () -> new FishingRodItem(new Item.Properties().durability(64)));
        each("shears", () -> new ShearsItem(new Item.Properties().durability(238)));
        each("pig_spawn_egg", () -> new SpawnEggItem(EntityType.PIG, new Item.Properties()));
    }

    private Items() {
    }

    private static void blocks(int stack, String ids) {
        for (String id : ids.split(" ")) {
            Block block = Registry.register(BuiltInRegistries.BLOCK, id, new Block());
            Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties().stacksTo(stack)));
        }
    }

    private static void each(String ids, Supplier<Item> make) {
        for (String id : ids.split(" ")) Registry.register(BuiltInRegistries.ITEM, id, make.get());
    }

    private static Item block(Block block) {
        return block(block, 64);
    }

    private static Item block(Block block, int stack) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties().stacksTo(stack)));
    }

    private static Item item(String id, int stack) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().stacksTo(stack)));
    }

    private static <T> Item tool(String id, int durability, DataComponentType<T> type, T value) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().durability(durability).component(type, value)));
    }

    private static ItemAttributeModifiers attack(double amount) {
        return new ItemAttributeModifiers(List.of(new ItemAttributeModifiers.Entry(Attributes.ATTACK_DAMAGE, amount)));
    }

    private static Item tool(String id, int durability) {
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(new Item.Properties().durability(durability)));
    }
}
