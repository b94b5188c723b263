/*
 * Builds the datapack registry entries for a coliseum dimension: one dimension type and one level
 * stem driven by a flat generator. BUILDER runs dimensionTypes for the dimension-type registry and
 * levelStems for the level-stem registry. levelStems does not build its own type. It fetches
 * COLISEUM_TYPE through the context lookup, so the stem depends on that type being registered by
 * the same builder.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

/**
 * The datapack entries of the coliseum dimension: a dimension type without monster spawning
 * and a flat desert level stem without structures.
 */
public final class UMAWorldgen {
    /**
     * Both keys use the id "coliseum" but live in different registries, so they do not collide;
     * the level stem key is the one that names the dimension itself.
     */
    public static final ResourceKey<DimensionType> COLISEUM_TYPE = ResourceKey.create(
        Registries.DIMENSION_TYPE, UMA.id("coliseum"));
    public static final ResourceKey<LevelStem> COLISEUM_STEM = ResourceKey.create(
        Registries.LEVEL_STEM, UMA.id("coliseum"));

    /**
     * Each add pairs a registry with the bootstrap method that fills it when the builder is run.
     */
    public static final RegistrySetBuilder BUILDER = new RegistrySetBuilder()
        .add(Registries.DIMENSION_TYPE, UMAWorldgen::dimensionTypes)
        .add(Registries.LEVEL_STEM, UMAWorldgen::levelStems);

    private UMAWorldgen() {}

    private static void dimensionTypes(final BootstrapContext<DimensionType> context) {
        // With min y 0 and height 256 the world spans y 0 to 255, and the logical height of 256
        // covers all of it. The monster settings turn off piglin safety and raids and set both the
        // monster spawn light test and the block light limit to zero.
        context.register(COLISEUM_TYPE, new DimensionType(
            OptionalLong.empty(),        // no fixed time
            true,                        // skylight
            false,                       // no ceiling
            false,                       // not ultrawarm
            false,                       // not natural
            1.0,                         // coordinate scale
            false,                       // beds don't work
            false,                       // respawn anchors don't work
            0,                           // min y
            256,                         // height
            256,                         // logical height
            BlockTags.INFINIBURN_OVERWORLD,
            BuiltinDimensionTypes.OVERWORLD_EFFECTS,
            0.1f,                        // ambient light
            new DimensionType.MonsterSettings(false, false, ConstantInt.of(0), 0)));
    }

    private static void levelStems(final BootstrapContext<LevelStem> context) {
        HolderGetter<DimensionType> types = context.lookup(Registries.DIMENSION_TYPE);
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        // The empty direct holder set overrides structure sets with none, the biome is the desert,
        // and the empty list as the third argument adds no extra placed features.
        FlatLevelGeneratorSettings settings = new FlatLevelGeneratorSettings(
            Optional.of(HolderSet.direct()), // no structures
            biomes.getOrThrow(Biomes.DESERT),
            List.of());
        // The stem joins the coliseum type, fetched by key, with a flat generator built from these
        // settings.
        context.register(COLISEUM_STEM, new LevelStem(
            types.getOrThrow(COLISEUM_TYPE), new FlatLevelSource(settings)));
    }
}
