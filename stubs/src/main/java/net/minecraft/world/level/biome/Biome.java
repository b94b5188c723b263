// Stand-in for Minecraft: a biome, only ever named by key here.
package net.minecraft.world.level.biome;

/**
 * Holds no climate or effects, unlike Minecraft.
 */
public class Biome {
}
