/*
 * Builds a fixed lookup from bare item paths to shop category names and answers single-path
 * queries against it. The class's static initializer runs each add call once, in source order, and
 * each call splits a long space-separated string of paths and records every path under that call's
 * category. After initialization the map is only read, through of, which returns the category for
 * an exact path or null. Several paths map to the same category, while each path keeps at most one
 * category, so the order of the add calls decides which category a repeated path ends up with.
 */
package dalvevio.ultimatemodadditions.shop;

import java.util.HashMap;
import java.util.Map;

/**
 * The default shop section for the vanilla item paths listed here.
 */
public final class ShopSections {

    /**
     * Keyed by item path, valued by category name, so many keys share one value. It is filled only
     * inside the static initializer and read afterwards. Because the JVM finishes a class's static
     * initializer before any thread can call its methods, every later read sees the full map even
     * though a plain HashMap is used. Keys are bare paths with no namespace prefix and are stored
     * exactly as written, so case and underscores matter on lookup.
     */
    private static final Map<String, String> SECTIONS = new HashMap<>();

    static {
        // Each string fragment ends with a space before the next one is concatenated; if one were
        // dropped, two names would fuse into a single key, for example "coal_blockcoal_ore", and
        // neither real path would be found. Here of("diamond") returns "resources", while the
        // diamond weapons, armor and tools are listed under their own categories further down. Of
        // the resin items, resin_block, resin_brick and resin_clump land here, whereas
        // resin_bricks and its slab and stairs are listed under "natural".
        add("resources", "amethyst_block amethyst_cluster amethyst_shard ancient_debris coal coal_block "
                + "coal_ore copper_block copper_ingot copper_ore diamond diamond_block diamond_ore emerald "
                + "emerald_block emerald_ore gold_block gold_ingot gold_ore iron_block iron_ingot iron_ore "
                + "lapis_block lapis_lazuli lapis_ore nether_quartz_ore netherite_block netherite_ingot quartz "
                + "quartz_block redstone redstone_block redstone_ore resin_block resin_brick resin_clump");
        // Both raw and cooked foods sit in this one category, so of("beef") and of("cooked_beef")
        // both give "food". Neighbouring entries such as melon_slice and glistering_melon_slice
        // are separate keys from melon, which is listed under "crops".
        add("food", "apple baked_potato beef beetroot_soup bread cake chicken cod cooked_beef cooked_chicken "
                + "cooked_cod cooked_mutton cooked_porkchop cooked_rabbit cooked_salmon cookie "
                + "glistering_melon_slice golden_apple golden_carrot honey_bottle melon_slice mushroom_stew "
                + "mutton porkchop pumpkin_pie rabbit rabbit_stew salmon");
        // Sword, spear and projectile paths share this category, and tipped_arrow is excluded here
        // because it is listed under "potions".
        add("weapons", "arrow bow copper_spear copper_sword crossbow diamond_spear diamond_sword golden_spear "
                + "golden_sword iron_spear iron_sword mace netherite_spear netherite_sword shield spectral_arrow "
                + "stone_spear stone_sword trident wooden_spear wooden_sword");
        // Holds wearable pieces for players and animals as well as every armor trim and upgrade
        // smithing template. turtle_helmet and wolf_armor carry no material prefix but still
        // resolve to "armor" because they are listed explicitly; prefix patterns play no part in
        // any lookup.
        add("armor", "bolt_armor_trim_smithing_template chainmail_boots chainmail_chestplate chainmail_helmet "
                + "chainmail_leggings coast_armor_trim_smithing_template copper_boots copper_chestplate "
                + "copper_helmet copper_horse_armor copper_leggings copper_nautilus_armor diamond_boots "
                + "diamond_chestplate diamond_helmet diamond_horse_armor diamond_leggings diamond_nautilus_armor "
                + "dune_armor_trim_smithing_template eye_armor_trim_smithing_template "
                + "flow_armor_trim_smithing_template golden_boots golden_chestplate golden_helmet "
                + "golden_horse_armor golden_leggings golden_nautilus_armor host_armor_trim_smithing_template "
                + "iron_boots iron_chestplate iron_helmet iron_horse_armor iron_leggings iron_nautilus_armor "
                + "leather_boots leather_chestplate leather_helmet leather_horse_armor leather_leggings "
                + "netherite_boots netherite_chestplate netherite_helmet netherite_horse_armor netherite_leggings "
                + "netherite_nautilus_armor netherite_upgrade_smithing_template "
                + "raiser_armor_trim_smithing_template rib_armor_trim_smithing_template "
                + "sentry_armor_trim_smithing_template shaper_armor_trim_smithing_template "
                + "silence_armor_trim_smithing_template snout_armor_trim_smithing_template "
                + "spire_armor_trim_smithing_template tide_armor_trim_smithing_template turtle_helmet "
                + "vex_armor_trim_smithing_template ward_armor_trim_smithing_template "
                + "wayfinder_armor_trim_smithing_template wild_armor_trim_smithing_template wolf_armor");
        // Holds the axe, hoe, pickaxe and shovel of each material, five materials with four tools
        // each plus wooden, twenty-eight paths in all. Swords and spears of the same materials go
        // to "weapons" instead.
        add("tools", "copper_axe copper_hoe copper_pickaxe copper_shovel diamond_axe diamond_hoe "
                + "diamond_pickaxe diamond_shovel golden_axe golden_hoe golden_pickaxe golden_shovel iron_axe "
                + "iron_hoe iron_pickaxe iron_shovel netherite_axe netherite_hoe netherite_pickaxe "
                + "netherite_shovel stone_axe stone_hoe stone_pickaxe stone_shovel wooden_axe wooden_hoe "
                + "wooden_pickaxe wooden_shovel");
        // Disc keys keep their digit suffixes as written, so of("music_disc_5") returns "music"
        // while of("music_disc_05") returns null. The player block and horn items are grouped with
        // the discs here.
        add("music", "disc_fragment goat_horn jukebox music_disc_11 music_disc_13 music_disc_5 music_disc_blocks "
                + "music_disc_cat music_disc_chirp music_disc_creator music_disc_creator_music_box music_disc_far "
                + "music_disc_mall music_disc_mellohi music_disc_otherside music_disc_pigstep music_disc_precipice "
                + "music_disc_relic music_disc_stal music_disc_strad music_disc_wait music_disc_ward note_block");
        // Together with the coloured dyes, ink_sac and glow_ink_sac map to "dyes"; cocoa_beans
        // does not, since it is listed under "crops".
        add("dyes", "black_dye blue_dye brown_dye cyan_dye glow_ink_sac gray_dye green_dye ink_sac "
                + "light_blue_dye light_gray_dye lime_dye magenta_dye orange_dye pink_dye purple_dye red_dye "
                + "white_dye yellow_dye");
        // Holds small and tall flower paths, plus lily_pad and pink_petals. The torchflower seed
        // is a separate key listed under "crops", so of("torchflower") and of("torchflower_seeds")
        // differ.
        add("flowers", "allium azure_bluet blue_orchid cornflower dandelion lilac lily_of_the_valley lily_pad "
                + "orange_tulip oxeye_daisy peony pink_petals pink_tulip pitcher_plant poppy red_tulip rose_bush "
                + "sunflower torchflower white_tulip wither_rose");
        // Seeds, harvested plants, farm blocks and bee blocks share this category. honeycomb maps
        // here while honeycomb_block and honey_block are listed under "natural", which shows that
        // a shared word in a name does not carry a category over.
        add("crops", "bamboo bee_nest beehive beetroot beetroot_seeds bone_meal brown_mushroom cactus carrot "
                + "chorus_flower chorus_fruit cocoa_beans crimson_fungus dried_kelp dried_kelp_block egg "
                + "glow_berries hay_block honeycomb kelp melon melon_seeds nether_wart pitcher_pod potato "
                + "pumpkin pumpkin_seeds red_mushroom sugar sugar_cane sweet_berries torchflower_seeds "
                + "warped_fungus wheat wheat_seeds");
        // Potion variants and brewing ingredients share this category. Because tipped_arrow is
        // listed here rather than with the other arrows, of("tipped_arrow") returns "potions".
        add("potions", "blaze_powder glass_bottle glowstone_dust lingering_potion potion splash_potion "
                + "tipped_arrow");
        // Holds the crafting, smelting, smithing and villager job-site blocks as fifteen
        // single-word or two-word paths.
        add("workstations", "anvil blast_furnace brewing_stand cartography_table composter crafting_table "
                + "enchanting_table fletching_table furnace grindstone lectern loom smithing_table smoker "
                + "stonecutter");
        // Each of the sixteen colours has both a bundle and a shulker box key, plus the uncoloured
        // bundle, so colour prefixes alone do not decide the section; of("red_bundle") and
        // of("red_shulker_box") both give "storage". copper_chest maps here even though other
        // copper paths go elsewhere.
        add("storage", "barrel black_bundle black_shulker_box blue_bundle blue_shulker_box brown_bundle "
                + "brown_shulker_box bundle cauldron chest chiseled_bookshelf copper_chest cyan_bundle "
                + "cyan_shulker_box decorated_pot ender_chest gray_bundle gray_shulker_box green_bundle "
                + "green_shulker_box light_blue_bundle light_blue_shulker_box light_gray_bundle "
                + "light_gray_shulker_box lime_bundle lime_shulker_box magenta_bundle magenta_shulker_box "
                + "orange_bundle orange_shulker_box pink_bundle pink_shulker_box purple_bundle "
                + "purple_shulker_box red_bundle red_shulker_box white_bundle white_shulker_box yellow_bundle "
                + "yellow_shulker_box");
        // Note that the category name "redstone" is also an item path listed under "resources";
        // of("redstone") therefore returns "resources", and the category name here is only a map
        // value, never a key. Buttons, pressure plates and trapdoors appear here only for the wood
        // types and materials listed; other wood variants of them are not keys at all.
        add("redstone", "activator_rail calibrated_sculk_sensor cherry_button cherry_pressure_plate "
                + "cherry_trapdoor comparator crafter daylight_detector detector_rail dispenser dropper "
                + "heavy_weighted_pressure_plate hopper iron_door iron_trapdoor lever "
                + "light_weighted_pressure_plate lightning_rod oak_button oak_pressure_plate oak_trapdoor "
                + "observer piston powered_rail rail redstone_lamp redstone_torch repeater sculk_sensor "
                + "sticky_piston stone_button stone_pressure_plate target tnt tripwire_hook");
        // Holds items dropped by mobs, including heads and skulls. bone maps here while bone_meal
        // is listed under "crops", and leather maps here while the leather armor pieces are listed
        // under "armor".
        add("mob_drops", "armadillo_scute blaze_rod bone breeze_rod creeper_head ender_pearl feather "
                + "fermented_spider_eye ghast_tear gunpowder leather magma_cream phantom_membrane rabbit_foot "
                + "rabbit_hide rotten_flesh scute shulker_shell skeleton_skull slime_ball spider_eye string "
                + "totem_of_undying wind_charge wither_skeleton_skull zombie_head");
        // Each wood type contributes its fence, gate, planks, slab, stairs and log-like blocks;
        // nether woods use stem and hyphae, and bamboo uses block and mosaic. Leaves and saplings
        // for the same woods are listed under "natural" and "decoration", so of("oak_log") gives
        // "wood" while of("oak_leaves") gives "natural".
        add("wood", "acacia_fence acacia_fence_gate acacia_log acacia_planks acacia_slab acacia_stairs "
                + "acacia_wood bamboo_block bamboo_fence bamboo_fence_gate bamboo_mosaic bamboo_planks "
                + "bamboo_slab bamboo_stairs birch_fence birch_fence_gate birch_log birch_planks birch_slab "
                + "birch_stairs birch_wood cherry_fence cherry_fence_gate cherry_log cherry_planks cherry_slab "
                + "cherry_stairs cherry_wood crimson_fence crimson_fence_gate crimson_hyphae crimson_planks "
                + "crimson_slab crimson_stairs crimson_stem dark_oak_fence dark_oak_fence_gate dark_oak_log "
                + "dark_oak_planks dark_oak_slab dark_oak_stairs dark_oak_wood jungle_fence jungle_fence_gate "
                + "jungle_log jungle_planks jungle_slab jungle_stairs jungle_wood mangrove_fence "
                + "mangrove_fence_gate mangrove_log mangrove_planks mangrove_slab mangrove_stairs "
                + "mangrove_wood oak_fence oak_fence_gate oak_log oak_planks oak_slab oak_stairs oak_wood "
                + "pale_oak_fence pale_oak_fence_gate pale_oak_log pale_oak_planks pale_oak_slab "
                + "pale_oak_stairs pale_oak_wood spruce_fence spruce_fence_gate spruce_log spruce_planks "
                + "spruce_slab spruce_stairs spruce_wood warped_fence warped_fence_gate warped_hyphae "
                + "warped_planks warped_slab warped_stairs warped_stem");
        // Holds stone, deepslate, blackstone, tuff, brick and nether brick building blocks with
        // their slab and stairs forms. Prismarine, sandstone and mud brick families, though built
        // the same way, are listed under "natural" instead, so a slab's category follows its
        // listing and not its shape.
        add("stone", "andesite andesite_slab andesite_stairs basalt blackstone blackstone_slab "
                + "blackstone_stairs brick_slab brick_stairs bricks calcite chiseled_deepslate "
                + "chiseled_nether_bricks chiseled_polished_blackstone chiseled_stone_bricks chiseled_tuff "
                + "chiseled_tuff_bricks cobbled_deepslate cobbled_deepslate_slab cobbled_deepslate_stairs "
                + "cobblestone cobblestone_slab cobblestone_stairs cracked_deepslate_bricks "
                + "cracked_deepslate_tiles cracked_nether_bricks cracked_polished_blackstone_bricks "
                + "cracked_stone_bricks deepslate deepslate_brick_slab deepslate_brick_stairs deepslate_bricks "
                + "deepslate_tile_slab deepslate_tile_stairs deepslate_tiles diorite diorite_slab "
                + "diorite_stairs end_stone end_stone_brick_slab end_stone_brick_stairs end_stone_bricks "
                + "gilded_blackstone granite granite_slab granite_stairs mossy_cobblestone "
                + "mossy_cobblestone_slab mossy_cobblestone_stairs mossy_stone_brick_slab "
                + "mossy_stone_brick_stairs mossy_stone_bricks nether_brick_slab nether_brick_stairs "
                + "nether_bricks polished_andesite polished_andesite_slab polished_andesite_stairs "
                + "polished_basalt polished_blackstone polished_blackstone_brick_slab "
                + "polished_blackstone_brick_stairs polished_blackstone_bricks polished_blackstone_slab "
                + "polished_blackstone_stairs polished_diorite polished_diorite_slab polished_diorite_stairs "
                + "polished_granite polished_granite_slab polished_granite_stairs polished_tuff "
                + "polished_tuff_slab polished_tuff_stairs red_nether_brick_slab red_nether_brick_stairs "
                + "red_nether_bricks smooth_basalt smooth_stone smooth_stone_slab stone stone_brick_slab "
                + "stone_brick_stairs stone_bricks stone_slab stone_stairs tuff tuff_brick_slab "
                + "tuff_brick_stairs tuff_bricks tuff_slab tuff_stairs");
        // Mixes terrain blocks, ice, leaves, froglights and the sandstone, prismarine, mud brick
        // and resin brick families. A maintainer moving an item between sections must delete it
        // from this list as well as add it to the new one; otherwise the later add call still
        // overwrites the earlier entry, and the result then depends on which call comes last.
        add("natural", "acacia_leaves azalea_leaves birch_leaves blue_ice cherry_leaves chiseled_red_sandstone "
                + "chiseled_sandstone clay coarse_dirt crimson_nylium crying_obsidian dark_oak_leaves "
                + "dark_prismarine dark_prismarine_slab dark_prismarine_stairs dirt dripstone_block "
                + "flowering_azalea_leaves grass_block gravel honey_block honeycomb_block ice jungle_leaves "
                + "magma_block mangrove_leaves mangrove_roots moss_block mud mud_brick_slab mud_brick_stairs "
                + "mud_bricks muddy_mangrove_roots mycelium netherrack oak_leaves obsidian ochre_froglight "
                + "packed_ice packed_mud pearlescent_froglight podzol prismarine prismarine_brick_slab "
                + "prismarine_brick_stairs prismarine_bricks prismarine_slab prismarine_stairs red_sand "
                + "red_sandstone red_sandstone_slab red_sandstone_stairs resin_brick_slab resin_brick_stairs "
                + "resin_bricks rooted_dirt sand sandstone sandstone_slab sandstone_stairs sea_lantern "
                + "slime_block smooth_red_sandstone smooth_red_sandstone_slab smooth_red_sandstone_stairs "
                + "smooth_sandstone smooth_sandstone_slab smooth_sandstone_stairs snow_block soul_sand "
                + "soul_soil sponge spruce_leaves verdant_froglight warped_nylium");
        // For each of the sixteen colours this lists concrete, concrete powder, glazed terracotta,
        // stained glass, stained glass pane, terracotta and wool, seven keys per colour, followed
        // by coral blocks, quartz and purpur blocks, glass and a few light sources. Only
        // waxed_copper_block and waxed_cut_copper of the waxed copper family are included.
        add("decorative_blocks", "black_concrete black_concrete_powder black_glazed_terracotta "
                + "black_stained_glass black_stained_glass_pane black_terracotta black_wool blue_concrete "
                + "blue_concrete_powder blue_glazed_terracotta blue_stained_glass blue_stained_glass_pane "
                + "blue_terracotta blue_wool bookshelf brain_coral_block brown_concrete "
                + "brown_concrete_powder brown_glazed_terracotta brown_stained_glass brown_stained_glass_pane "
                + "brown_terracotta brown_wool bubble_coral_block chiseled_quartz_block cut_copper "
                + "cyan_concrete cyan_concrete_powder cyan_glazed_terracotta cyan_stained_glass "
                + "cyan_stained_glass_pane cyan_terracotta cyan_wool dead_brain_coral_block "
                + "dead_bubble_coral_block dead_fire_coral_block dead_horn_coral_block dead_tube_coral_block "
                + "fire_coral_block glass glass_pane glowstone gray_concrete gray_concrete_powder "
                + "gray_glazed_terracotta gray_stained_glass gray_stained_glass_pane gray_terracotta gray_wool "
                + "green_concrete green_concrete_powder green_glazed_terracotta green_stained_glass "
                + "green_stained_glass_pane green_terracotta green_wool horn_coral_block jack_o_lantern "
                + "light_blue_concrete light_blue_concrete_powder light_blue_glazed_terracotta "
                + "light_blue_stained_glass light_blue_stained_glass_pane light_blue_terracotta "
                + "light_blue_wool light_gray_concrete light_gray_concrete_powder "
                + "light_gray_glazed_terracotta light_gray_stained_glass light_gray_stained_glass_pane "
                + "light_gray_terracotta light_gray_wool lime_concrete lime_concrete_powder "
                + "lime_glazed_terracotta lime_stained_glass lime_stained_glass_pane lime_terracotta "
                + "lime_wool magenta_concrete magenta_concrete_powder magenta_glazed_terracotta "
                + "magenta_stained_glass magenta_stained_glass_pane magenta_terracotta magenta_wool "
                + "orange_concrete orange_concrete_powder orange_glazed_terracotta orange_stained_glass "
                + "orange_stained_glass_pane orange_terracotta orange_wool pink_concrete "
                + "pink_concrete_powder pink_glazed_terracotta pink_stained_glass pink_stained_glass_pane "
                + "pink_terracotta pink_wool purple_concrete purple_concrete_powder "
                + "purple_glazed_terracotta purple_stained_glass purple_stained_glass_pane purple_terracotta "
                + "purple_wool purpur_block purpur_pillar purpur_slab purpur_stairs quartz_bricks "
                + "quartz_pillar quartz_slab quartz_stairs red_concrete red_concrete_powder "
                + "red_glazed_terracotta red_stained_glass red_stained_glass_pane red_terracotta red_wool "
                + "shroomlight smooth_quartz smooth_quartz_slab smooth_quartz_stairs tinted_glass "
                + "tube_coral_block waxed_copper_block waxed_cut_copper white_concrete white_concrete_powder "
                + "white_glazed_terracotta white_stained_glass white_stained_glass_pane white_terracotta "
                + "white_wool yellow_concrete yellow_concrete_powder yellow_glazed_terracotta "
                + "yellow_stained_glass yellow_stained_glass_pane yellow_terracotta yellow_wool");
        // Holds saplings, candles of every colour, pottery sherds, banner patterns, corals and
        // coral fans, and hanging or climbing plants. Coral blocks are a separate set of keys
        // under "decorative_blocks", so of("brain_coral") gives "decoration" while
        // of("brain_coral_block") gives "decorative_blocks".
        add("decoration", "acacia_sapling angler_pottery_sherd archer_pottery_sherd arms_up_pottery_sherd "
                + "azalea big_dripleaf birch_sapling black_candle blade_pottery_sherd blue_candle "
                + "brain_coral brain_coral_fan brewer_pottery_sherd brown_candle bubble_coral "
                + "bubble_coral_fan burn_pottery_sherd candle cherry_sapling creeper_banner_pattern "
                + "cyan_candle danger_pottery_sherd dark_oak_sapling dead_brain_coral dead_brain_coral_fan "
                + "dead_bubble_coral dead_bubble_coral_fan dead_fire_coral dead_fire_coral_fan "
                + "dead_horn_coral dead_horn_coral_fan dead_tube_coral dead_tube_coral_fan "
                + "explorer_pottery_sherd fire_coral fire_coral_fan flow_banner_pattern flow_pottery_sherd "
                + "flower_banner_pattern flower_pot flowering_azalea friend_pottery_sherd "
                + "globe_banner_pattern glow_lichen gray_candle green_candle guster_banner_pattern "
                + "guster_pottery_sherd heart_pottery_sherd heartbreak_pottery_sherd horn_coral "
                + "horn_coral_fan howl_pottery_sherd jungle_sapling light_blue_candle light_gray_candle "
                + "lime_candle magenta_candle mangrove_propagule miner_pottery_sherd mojang_banner_pattern "
                + "mourner_pottery_sherd oak_sapling orange_candle piglin_banner_pattern pink_candle "
                + "plenty_pottery_sherd prize_pottery_sherd purple_candle red_candle scrape_pottery_sherd "
                + "sheaf_pottery_sherd shelter_pottery_sherd skull_banner_pattern skull_pottery_sherd "
                + "small_dripleaf snort_pottery_sherd spore_blossom spruce_sapling tube_coral tube_coral_fan "
                + "twisting_vines vine weeping_vines white_candle yellow_candle");
        // Catch-all for paths that fit no other section: buckets, navigation items, mob eggs and
        // spawnable blocks, and end-game items. Being the last add call, any path also listed in
        // an earlier call would end up in "misc"; a path absent from all twenty-two lists, such as
        // "minecraft:stick" or "Stick", makes of return null.
        add("misc", "axolotl_bucket beacon bell brush bucket campfire carrot_on_a_stick chain clock cobweb "
                + "cod_bucket compass dragon_breath dragon_egg echo_shard elytra end_crystal end_rod "
                + "ender_eye experience_bottle firework fishing_rod flint_and_steel heart_of_the_sea "
                + "iron_bars lantern lava_bucket lead lodestone map milk_bucket minecart name_tag nautilus_shell "
                + "nether_star ominous_bottle pointed_dripstone powder_snow_bucket pufferfish_bucket "
                + "recovery_compass red_bed respawn_anchor saddle salmon_bucket scaffolding sculk "
                + "sculk_catalyst sculk_shrieker shears sniffer_egg snow snowball soul_campfire soul_lantern soul_torch "
                + "spyglass tadpole_bucket torch tropical_fish_bucket turtle_egg warped_fungus_on_a_stick "
                + "water_bucket writable_book");
    }

    /**
     * Every member is static, so the constructor is private and empty only to block instances.
     */
    private ShopSections() {
    }

    // Maps every space-separated item path to the given category; a later call overwrites an earlier one.
    private static void add(String category, String items) {
        // Splitting on a single space means tabs or line breaks inside a list would stay part of
        // the item name, and runs of spaces yield empty strings between them; String.split also
        // drops trailing empty strings, so a list ending in spaces adds nothing extra.
        for (String item : items.split(" ")) {
            // Skips the empty strings that come from a leading space or a doubled space, for
            // example "a  b" splitting into "a", "", "b", which would otherwise store "" as a key
            // mapped to this category.
            if (!item.isEmpty()) {
                // put replaces any existing value for the key, so a path repeated within one list
                // is harmless, while a path repeated across lists takes the category of the last
                // call.
                SECTIONS.put(item, category);
            }
        }
    }

    /**
     * @return the category an item ships in, or {@code null} when the registry has no opinion
     */
    public static String of(String path) {
        // A plain hash lookup with no normalisation: the argument must match a stored key exactly,
        // so of("diamond") gives "resources" but of("minecraft:diamond") or of("DIAMOND") gives
        // null. A null argument also yields null, since HashMap permits a null key and none was
        // ever stored.
        return SECTIONS.get(path);
    }
}
