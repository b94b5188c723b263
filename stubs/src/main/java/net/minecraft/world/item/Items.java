// Stand-in for Minecraft: the vanilla items the mod, its defaults and its tests name.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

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
    public static final Item ARROW = item("arrow", 64);
    public static final Item TIPPED_ARROW = item("tipped_arrow", 64);
    public static final Item DIAMOND_SWORD = tool("diamond_sword", 1561, DataComponents.ATTRIBUTE_MODIFIERS, attack(6));
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe", 1561, DataComponents.TOOL, new Tool(8));
    public static final Item IRON_SWORD = tool("iron_sword", 250, DataComponents.ATTRIBUTE_MODIFIERS, attack(5));
    public static final Item BOW = tool("bow", 384);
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

    private Items() {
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
