// Stand-in for Minecraft: the server's registries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryAccess implements HolderLookup.Provider {
    /** The built-in registries, which are all the stand-in server has. */
    public static final RegistryAccess BUILTIN = new RegistryAccess(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK, BuiltInRegistries.ENTITY_TYPE);

    private final Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();

    static {
        // The server's data-driven registries, fixed in the stand-in.
        BUILTIN.registries.put(net.minecraft.core.registries.Registries.ENCHANTMENT.location(), net.minecraft.world.item.enchantment.Enchantments.REGISTRY);
    }

    public RegistryAccess(Registry<?>... registries) {
        for (Registry<?> registry : registries) this.registries.put(registry.key().location(), registry);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        return Optional.ofNullable((Registry<T>) registries.get(key.location()));
    }

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key.location()));
    }

    @Override
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).map(registry -> new HolderLookup.RegistryLookup<T>() {
            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> entry) {
                return registry.getHolder(entry.location());
            }

            @Override
            public Stream<Holder.Reference<T>> listElements() {
                return registry.keySet().stream().map(id -> registry.getHolder(id).orElseThrow());
            }
        });
    }
}
