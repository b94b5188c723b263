// Stand-in for NeoForge: writes the entries a RegistrySetBuilder makes as data pack files.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    /** The codecs of the data pack registries a mod can make entries in. */
    private static final Map<ResourceLocation, Codec<?>> CODECS = Map.of(
            Registries.DIMENSION_TYPE.location(), DimensionType.DIRECT_CODEC,
            Registries.LEVEL_STEM.location(), LevelStem.CODEC);

    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                          RegistrySetBuilder builder, Set<String> modIds) {
        this.output = output;
        this.registries = registries;
        this.builder = builder;
        this.modIds = modIds;
    }

    /** Each entry of the given mods goes to {@code data/<namespace>/<registry path>/<path>.json}. */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            List<CompletableFuture<?>> writes = new ArrayList<>();
            builder.build().forEach((registry, entries) -> entries.forEach((id, value) -> {
                if (!modIds.contains(id.getNamespace())) return;
                // Only dimension types and level stems have a codec in this stub, whereas NeoForge
                // encodes entries of any data pack registry.
                Codec codec = CODECS.get(registry);
                writes.add(DataProvider.saveStable(cache, (com.google.gson.JsonElement) codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(),
                        output.getOutputFolder().resolve("data/" + id.getNamespace() + "/" + registry.getPath() + "/" + id.getPath() + ".json")));
            }));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() { return "Registries"; }
}
