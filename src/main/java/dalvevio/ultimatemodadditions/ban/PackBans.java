/*
 * Holds two fixed lists of item registry ids, one for banned items and one for disabled items.
 * Each entry has the namespace:path form that ItemTarget.exact and ItemTarget.matches produce from
 * the item registry. Both lists are plain data with no parsing or logic of their own. The private
 * constructor leaves static field access as the only way to use the class.
 */
package dalvevio.ultimatemodadditions.ban;

import java.util.List;

/**
 * The two built-in lists of banned and disabled item ids.
 */
public final class PackBans {
    /**
     * List.of returns an unmodifiable list, so add or remove calls on it throw at runtime and any
     * change has to be made in this source. It rejects null elements but not duplicate ids, and
     * keeps the order written here. Each entry is a full namespace:path id with no '!', '#', '*'
     * or '[' prefix, so none of them carries selector syntax. An id whose item is not registered
     * is dropped without error by ItemTarget.exactItems, so entries for items that are not present
     * do no harm there.
     */
    public static final List<String> BANNED = List.of(
            "advanced_ae:quantum_helmet","advanced_ae:quantum_chestplate","advanced_ae:quantum_leggings","advanced_ae:quantum_boots",
            "sophisticatedbackpacks:advanced_magnet_upgrade","irregular_implements:divining_rod","ars_nouveau:storage_lectern",
            "mifa:efficiency_addon_8","mifa:processing_addon_8","mifa:speed_addon_8","excessive_utilities:bag_of_holding",
            "deepnullreforged:gas_upgrade","excessive_utilities:kikoku","gag:labeling_tool", "gag:mining_dynamite", "excessive_utilities:ring_of_the_flying_squid",
            "irregular_implements:biome_crystal", "gag:fishing_dynamite", "excessive_utilities:advanced_filing_cabinet", "excessive_utilities:filing_cabinet", "excessive_utilities:ender_collector",
            "excessive_utilities:chicken_wing_ring",  "excessive_utilities:angel_ring", "sophisticatedbackpacks:pickup_upgrade", "sophisticatedstorage:advanced_pickup_upgrade", "sophisticatedstorage:pickup_upgrade",
            "sophisticatedstorage:advanced_magnet_upgrade", "sophisticatedstorage:magnet_upgrade",  "mekanismgenerators:electromagnetic_coil",
            "mekanismgenerators:turbine_rotor",
            "mekanismgenerators:wind_generator",
            "mekanismadditions:orange_balloon", "mekanismadditions:purple_balloon", "mekanismadditions:dark_red_balloon", "mekanismadditions:cyan_balloon",
            "mekanismadditions:green_balloon", "mekanismadditions:aqua_balloon", "mekanismadditions:red_balloon", "mekanismadditions:magenta_balloon",
            "mekanismadditions:yellow_balloon", "mekanismadditions:white_balloon", "mekanismadditions:brown_balloon", "mekanismadditions:pink_balloon",
            "mekanismgenerators:rotational_complex",  "mekanismadditions:light_gray_balloon",  "mekanismadditions:gray_balloon", "mekanismadditions:light_blue_balloon",
            "mekanismadditions:lime_balloon", "mekanismadditions:blue_balloon", "mekanismadditions:black_balloon", "mekanismadditions:walkie_talkie",
            "mekanismadditions:obsidian_tnt", "mekanismgenerators:saturating_condenser", "mekanismgenerators:turbine_casing",
            "mekanismgenerators:turbine_valve",
            "mekanismgenerators:turbine_vent", "sophisticatedbackpacks:magnet_upgrade", "sophisticatedbackpacks:advanced_pickup_upgrade", "mekanism:jetpack_armored",
            "mekanism:jetpack", "mekanism:scuba_tank", "mekanism:flamethrower",
            "mekanism:hdpe_elytra", "mekanism_extras:upgrade_stack", "oritechthings:addon_block_efficiency_tier_7",
            "oritechthings:addon_block_efficiency_tier_8", "oritechthings:addon_block_efficiency_tier_9", "industrialforegoing:enchantment_extractor",
            "industrialforegoing:mechanical_dirt", "smallprogressions:cobblestone_generator_tier_4",
            "smallprogressions:cobblestone_generator_tier_3", "smallprogressions:cobblestone_generator_tier_2",
            "smallprogressions:cobblestone_generator_tier_1", "smallprogressions:cobblestone_generator_tier_5",
            "actuallyadditions:drill_light_blue", "actuallyadditions:drill_black", "actuallyadditions:drill_blue",  "oritechthings:addon_block_processing_tier_7", "oritechthings:addon_block_processing_tier_8", "oritechthings:addon_block_processing_tier_9", "oritechthings:addon_block_acceptor_tier_7",
            "oritechthings:addon_block_acceptor_tier_8", "oritechthings:addon_block_acceptor_tier_9", "oritechthings:addon_block_capacitor_tier_7", "oritechthings:addon_block_capacitor_tier_8",
            "oritechthings:addon_block_capacitor_tier_9", "oritechthings:addon_block_efficient_speed_tier_7",
            "oritechthings:addon_block_efficient_speed_tier_8", "oritechthings:addon_block_efficient_speed_tier_9",
            "mekanism:robit", "mekanism:free_runners_armored", "mekanism:free_runners",
            "actuallyadditions:drill_purple","actuallyadditions:drill_red", "actuallyadditions:drill_white", "actuallyadditions:drill_yellow",
            "actuallyadditions:drill_light_gray", "actuallyadditions:drill_green", "actuallyadditions:drill_gray",
            "actuallyadditions:drill_cyan", "actuallyadditions:drill_brown", "botanypotstiers:ultra_upgrade", "botanypotstiers:elite_upgrade", "botanypotstiers:mega_upgrade", "mob_grinding_utils:entity_spawner",
            "industrialforegoing:infinity_nuke", "create:handheld_worldshaper",
            "minecraft:tnt_minecart",    "minecraft:tnt", "actuallyadditions:drill_lime", "actuallyadditions:drill_magenta",
            "actuallyadditions:drill_pink", "actuallyadditions:drill_orange", "ae2:tiny_tnt", "ae2:cell_workbench",
            "ironfurnaces:upgrade_crystal", "ironfurnaces:upgrade_netherite", "ironfurnaces:upgrade_copper", "ironfurnaces:upgrade_silver", "ironfurnaces:upgrade_gold2", "ironfurnaces:upgrade_obsidian2", "ironfurnaces:upgrade_iron", "ironfurnaces:upgrade_iron2", "ironfurnaces:upgrade_silver2",
            "sophisticatedstorage:copper_to_netherite_tier_upgrade", "sophisticatedstorage:copper_to_diamond_tier_upgrade", "sophisticatedstorage:copper_to_gold_tier_upgrade",
            "sophisticatedstorage:basic_to_netherite_tier_upgrade", "sophisticatedstorage:basic_to_diamond_tier_upgrade", "sophisticatedstorage:basic_to_gold_tier_upgrade",
            "sophisticatedstorage:gold_to_netherite_tier_upgrade", "sophisticatedstorage:iron_to_netherite_tier_upgrade", "sophisticatedstorage:basic_to_iron_tier_upgrade",
            "sophisticatedstorage:iron_to_diamond_tier_upgrade", "ironfurnaces:upgrade_gold", "ironfurnaces:upgrade_diamond", "ironfurnaces:upgrade_emerald", "ironfurnaces:upgrade_obsidian",
            "extendedae:drive_upgrade", "extendedae:pattern_terminal_upgrade","extendedae:io_bus_upgrade",
            "extendedae:pattern_provider_upgrade", "extendedae:interface_upgrade", "extendedae:wireless_connector_upgrade",
            "create_better_motors:spirited_tier_upgrade", "create_better_motors:niotic_tier_upgrade", "create_better_motors:blazing_tier_upgrade",
            "create_better_motors:starter_tier_upgrade", "create_better_motors:basic_tier_upgrade", "create_better_motors:hardened_tier_upgrade", "create_better_motors:brass_alternator_tier_upgrade",
            "create_better_motors:copper_alternator_tier_upgrade", "create_better_motors:andesite_alternator_tier_upgrade", "create_better_motors:nitro_tier_upgrade",
            "twilightforest:uncrafting_table", "exdeorum:end_cake", "industrialforegoing:hydroponic_bed",
            "reliquary:holy_hand_grenade", "reliquary:magicbane", "ae2wtlib:magnet_card", "industrialforegoing:mycelial_disenchantment",
            "industrialforegoing:enchantment_sorter", "industrialforegoing:enchantment_factory",
            "artifacts:universal_attractor", "mekanismgenerators:turbine_blade",
            "mekanismgenerators:advanced_solar_generator", "minecraft:bundle", "ars_nouveau:glyph_lightning", "ars_nouveau:glyph_explosion",
            "ars_nouveau:glyph_launch", "ars_nouveau:glyph_break", "mekanism:module_magnetic_attraction_unit", "enderio:electromagnet",
            "reliquary:alkahestry_tome", "enchanted:enchanted_broomstick", "enchanted:broom", "mekmm:scrap_box",
            "justdynathings:ticker", "advanced_ae:pick_craft_card", "apothic_enchanting:ender_lead", "justdynathings:advanced_time_wand",
            "justdirethings:time_wand", "advanced_ae:auto_stock_card", "apothic_enchanting:occult_ender_lead", "advanced_ae:magnet_card",
            "advanced_ae:hp_buffer_card","advanced_ae:regeneration_card", "irregular_implements:ender_letter", "pickletweaks:magnet",
            "advanced_ae:camo_card", "advanced_ae:strength_card", "advanced_ae:luck_card", "mob_grinding_utils:xpsolidifier",
            "irregular_implements:block_mover", "botania:lens_mine",
            "botania:lens_magnet", "botania:laputa_shard", "botania:magnet_ring_greater", "botania:magnet_ring",
            "botania:crafting_halo", "botania:auto_crafting_halo", "botania:ender_hand", "irregular_implements:item_collector",
            "irregular_implements:advanced_item_collector", "irregular_implements:item_filter",
            "irregular_implements:block_replacer", "actuallyadditions:crafter_on_a_stick", "extendedcrafting:handheld_table",
            "sophisticatedbackpacks:infinity_upgrade", "sophisticatedbackpacks:survival_infinity_upgrade",
            "sophisticatedstorage:infinity_upgrade", "sophisticatedstorage:survival_infinity_upgrade",
            "avaritia:infinity_chest", "extendedae_plus:infinity_biginteger_cell");

    /**
     * Built the same way as BANNED and under the same rules: unmodifiable, ordered, free of nulls
     * and holding full namespace:path ids only. Keeping disabled ids in a separate list from
     * banned ones lets the two be read independently, and an id could appear in both lists without
     * either List.of call failing, since neither list is checked against the other.
     */
    public static final List<String> DISABLED = List.of(
            "avaritia:extreme_crafting_table", "avaritia:star_fuel", "avaritia:double_compressed_crafting_table", "avaritia:compressed_crafting_table", "mekanism:personal_barrel",
            "ftbquests:stage_barrier", "ftbquests:barrier", "avaritia:dense_neutron_collector", "avaritia:denser_neutron_collector",
            "cobblestone_generator:amethyst_cobblegen", "cobblestone_generator:redstone_cobblegen",
            "cobblestone_generator:glowstone_cobblegen", "cobblestone_generator:hayblock_cobblegen",
            "cobblestone_generator:sculk_cobblegen", "industrialforegoing:animal_baby_separator",
            "industrialforegoing:animal_rancher", "industrialforegoing:animal_feeder",
            "farmingforblockheads:feeding_trough", "avaritia:neutron_compressor",
            "mob_grinding_utils:ender_inhibitor_off", "mekanism:personal_chest",
            "mob_grinding_utils:gm_chicken_feed", "rftoolsutility:spawner");

    /**
     * Private and empty because the class only exposes its two static lists.
     */
    private PackBans() {}
}
