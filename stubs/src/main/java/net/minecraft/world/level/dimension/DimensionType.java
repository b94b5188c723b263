// Stand-in for Minecraft: the shape of a dimension: its lowest block, its ground and whether a roof closes it.
package net.minecraft.world.level.dimension;

/** Blocks below {@code ground} are solid, as are those from {@code ceiling} up when there is a roof. */
public record DimensionType(int minY, int ground, boolean hasCeiling, int ceiling) {
}
