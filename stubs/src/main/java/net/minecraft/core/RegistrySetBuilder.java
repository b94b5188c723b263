// Stand-in for Minecraft: the datapack registry entries a mod makes in code, built for data generation.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistrySetBuilder {
    @FunctionalInterface
    public interface RegistryBootstrap<T> {
        void run(BootstrapContext<T> context);
    }

    private record Entry<T>(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {}

    private final List<Entry<?>> entries = new ArrayList<>();

    public <T> RegistrySetBuilder add(ResourceKey<? extends Registry<T>> key, RegistryBootstrap<T> bootstrap) {
        entries.add(new Entry<>(key, bootstrap));
        return this;
    }

    /**
     * Runs the bootstraps in order: registry id to the entries made, by id. A lookup into a registry built here
     * finds what was registered before; into any other registry it gives a reference by key alone.
     */
    public Map<ResourceLocation, Map<ResourceLocation, Object>> build() {
        Map<ResourceLocation, Map<ResourceLocation, Object>> built = new LinkedHashMap<>();
        for (Entry<?> entry : entries) run(entry, built);
        return built;
    }

    private static <T> void run(Entry<T> entry, Map<ResourceLocation, Map<ResourceLocation, Object>> built) {
        Map<ResourceLocation, Object> values = built.computeIfAbsent(entry.key().location(), id -> new LinkedHashMap<>());
        entry.bootstrap().run(new BootstrapContext<>() {
            @Override
            public Holder.Reference<T> register(ResourceKey<T> key, T value) {
                values.put(key.location(), value);
                return new Holder.Reference<>(null, key, value);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registry) {
                return key -> {
                    // A registry whose bootstrap runs later is not in built yet, so its entries
                    // come back with a null value and no check; Minecraft resolves such references
                    // after all bootstraps and fails on ones never registered.
                    Map<ResourceLocation, Object> made = built.get(registry.location());
                    if (made != null && !made.containsKey(key.location())) throw new IllegalStateException("Missing " + key);
                    return new Holder.Reference<>(null, key, made == null ? null : (S) made.get(key.location()));
                };
            }
        });
    }
}
