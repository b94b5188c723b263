// Stand-in for Minecraft: the vanilla blocks the mod and its tests name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block OAK_PLANKS = register("oak_planks");
    public static final Block OAK_LOG = register("oak_log");
    public static final Block SAND = register("sand");
    public static final Block GLASS = register("glass");
    public static final Block BEDROCK = register("bedrock");
    public static final Block TNT = register("tnt");
    public static final Block CHEST = register("chest");
    public static final Block CRAFTING_TABLE = register("crafting_table");
    public static final Block FURNACE = register("furnace");
    public static final Block TORCH = register("torch");
    public static final Block DIAMOND_BLOCK = register("diamond_block");
    public static final Block IRON_BLOCK = register("iron_block");
    public static final Block WHITE_BED = register("white_bed");
    public static final Block RED_BED = register("red_bed");

    private Blocks() {
    }

    /**
     * Each block here is a bare Block without properties or state; Minecraft builds its blocks
     * from their own classes and properties.
     */
    private static Block register(String id) {
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block());
    }
}
