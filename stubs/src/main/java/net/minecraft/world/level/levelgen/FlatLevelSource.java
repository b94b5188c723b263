// Stand-in for Minecraft: the superflat chunk generator.
package net.minecraft.world.level.levelgen;

import java.util.Map;

import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public record FlatLevelSource(FlatLevelGeneratorSettings settings) {
    /** The generator as plain data for a codec. */
    public Object encode() {
        return Map.of("type", "minecraft:flat", "settings", settings.encode());
    }
}
