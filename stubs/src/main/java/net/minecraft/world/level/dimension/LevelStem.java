// Stand-in for Minecraft: a dimension, its type and its generator, written as a dimension file.
package net.minecraft.world.level.dimension;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.FlatLevelSource;

/**
 * The generator can only be a flat one, whereas Minecraft accepts any chunk generator.
 */
public record LevelStem(Holder<DimensionType> type, FlatLevelSource generator) {
    /** Written for data generation only. */
    public static final Codec<LevelStem> CODEC = Codec.of(
            stem -> {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("type", stem.type().unwrapKey().orElseThrow().location().toString());
                json.put("generator", stem.generator().encode());
                return json;
            },
            data -> {
                throw new UnsupportedOperationException("The stand-in does not read dimensions");
            });
}
