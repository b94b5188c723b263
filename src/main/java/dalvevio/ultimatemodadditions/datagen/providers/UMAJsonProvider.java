/*
 * Base for data generators that write codec-encoded JSON files into the mod's data folder. A
 * subclass implements generate and hands each file to the Emitter. run waits for the registry
 * lookup, calls generate once, encodes every emitted value through its codec and saves it, and
 * completes when all writes have. dir picks the folder under the mod's data directory, and name is
 * what the generator reports.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * A data provider writing each value it is handed as a JSON file under
 * {@code data/ultimatemodadditions/<dir>/}, through the value's codec.
 */
public abstract class UMAJsonProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final String dir;
    private final String name;

    protected UMAJsonProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                              String dir, String name) {
        this.output = output;
        this.registries = registries;
        this.dir = dir;
        this.name = name;
    }

    /** Receives the files a provider makes. */
    interface Emitter {
        /** Writes {@code value} to {@code <dir>/<file>.json}. */
        <T> void accept(String file, Codec<T> codec, T value);
    }

    /** Hands every file to the emitter. */
    abstract void generate(Emitter emitter);

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Generation waits for the registries, as the rows resolve item ids through them.
        return registries.thenCompose(lookup -> {
            // The writes are collected during the generate call, so generate must emit
            // synchronously; a file handed to the emitter after it returns is not awaited.
            List<CompletableFuture<?>> writes = new ArrayList<>();
            generate(new Emitter() {
                @Override
                public <T> void accept(String file, Codec<T> codec, T value) {
                    // getOrThrow makes an encoding failure throw at once and fail the run rather
                    // than write a broken file. saveStable writes through the cache. For example,
                    // dir trades and file iron write data/<MODID>/trades/iron.json.
                    writes.add(DataProvider.saveStable(cache, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(),
                            output.getOutputFolder().resolve("data/" + UMA.MODID + "/" + dir + "/" + file + ".json")));
                }
            });
            // allOf completes once every write has and fails if any write failed; with no files
            // emitted, it completes at once.
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return name;
    }
}
