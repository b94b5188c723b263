// Stand-in for Minecraft: the settings of a superflat world: structures, biome and features.
package net.minecraft.world.level.levelgen.flat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;

public record FlatLevelGeneratorSettings(Optional<HolderSet<?>> structureOverrides, Holder<Biome> biome, List<?> features) {
    /** The settings as plain data; no structure overrides written means every structure may generate. */
    public Object encode() {
        Map<String, Object> json = new LinkedHashMap<>();
        structureOverrides.ifPresent(set -> json.put("structure_overrides", set.ids()));
        json.put("biome", biome.unwrapKey().orElseThrow().location().toString());
        // Always an empty list, whatever the features component holds.
        json.put("features", List.of());
        return json;
    }
}
