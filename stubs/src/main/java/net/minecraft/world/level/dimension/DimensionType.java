// Stand-in for Minecraft: the settings of a kind of dimension, written as a dimension_type file, and the shape of the
// stand-in world's ground.
package net.minecraft.world.level.dimension;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.OptionalLong;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.Block;

/** Blocks below {@code ground} are solid, as are those from {@code ceiling} up when there is a roof. */
public record DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm,
                            boolean natural, double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks,
                            int minY, int height, int logicalHeight, TagKey<Block> infiniburn,
                            ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings,
                            int ground, int ceiling) {
    public DimensionType {
        // Checks only the multiples of 16 and the logical height; Minecraft also rejects a height
        // below 16 and a top above its build limit.
        if (height % 16 != 0 || minY % 16 != 0) throw new IllegalStateException("height and min_y have to be multiples of 16");
        if (logicalHeight > height) throw new IllegalStateException("logical_height cannot be higher than height");
    }

    public DimensionType(OptionalLong fixedTime, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm,
                         boolean natural, double coordinateScale, boolean bedWorks, boolean respawnAnchorWorks,
                         int minY, int height, int logicalHeight, TagKey<Block> infiniburn,
                         ResourceLocation effectsLocation, float ambientLight, MonsterSettings monsterSettings) {
        this(fixedTime, hasSkyLight, hasCeiling, ultraWarm, natural, coordinateScale, bedWorks, respawnAnchorWorks, minY,
                height, logicalHeight, infiniburn, effectsLocation, ambientLight, monsterSettings, minY, minY + height);
    }

    /** The stand-in levels' shape. */
    public DimensionType(int minY, int ground, boolean hasCeiling, int ceiling) {
        this(OptionalLong.empty(), !hasCeiling, hasCeiling, false, true, 1.0, true, false, minY, 384, 384,
                BlockTags.INFINIBURN_OVERWORLD, BuiltinDimensionTypes.OVERWORLD_EFFECTS, 0, null, ground, ceiling);
    }

    public record MonsterSettings(boolean piglinSafe, boolean hasRaids, IntProvider monsterSpawnLightTest,
                                  int monsterSpawnBlockLightLimit) {
    }

    /** Written for data generation only; the stand-in server never reads dimension types. */
    public static final Codec<DimensionType> DIRECT_CODEC = Codec.of(type -> {
        Map<String, Object> json = new LinkedHashMap<>();
        type.fixedTime().ifPresent(time -> json.put("fixed_time", time));
        json.put("has_skylight", type.hasSkyLight());
        json.put("has_ceiling", type.hasCeiling());
        json.put("ultrawarm", type.ultraWarm());
        json.put("natural", type.natural());
        json.put("coordinate_scale", type.coordinateScale());
        json.put("bed_works", type.bedWorks());
        json.put("respawn_anchor_works", type.respawnAnchorWorks());
        json.put("min_y", type.minY());
        json.put("height", type.height());
        json.put("logical_height", type.logicalHeight());
        json.put("infiniburn", "#" + type.infiniburn().location());
        json.put("effects", type.effectsLocation().toString());
        json.put("ambient_light", type.ambientLight());
        json.put("piglin_safe", type.monsterSettings().piglinSafe());
        json.put("has_raids", type.monsterSettings().hasRaids());
        json.put("monster_spawn_light_level", type.monsterSettings().monsterSpawnLightTest().encode());
        json.put("monster_spawn_block_light_limit", type.monsterSettings().monsterSpawnBlockLightLimit());
        return json;
    }, data -> {
        throw new UnsupportedOperationException("The stand-in does not read dimension types");
    });
}
