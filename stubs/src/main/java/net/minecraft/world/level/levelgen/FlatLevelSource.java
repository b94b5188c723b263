// Stand-in for Minecraft: the superflat chunk generator.
package net.minecraft.world.level.levelgen;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public record FlatLevelSource(FlatLevelGeneratorSettings settings) {
    /** The generator as plain data for a codec. */
    public Object encode() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", "minecraft:flat");
        json.put("settings", settings.encode());
        return json;
    }
}
