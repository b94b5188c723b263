// Stand-in for Minecraft: a registry entry with its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

        @Override
        public boolean is(TagKey<T> tag) { return false; }
    }

    /**
     * The value is fixed at creation; a game reference can be unbound, and value() then throws.
     */
    record Reference<T>(MappedRegistry<T> registry, ResourceKey<T> key, T value) implements Holder<T> {
        @Override
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override
        public boolean is(TagKey<T> tag) { return registry.isInTag(value, tag); }

        public boolean is(net.minecraft.resources.ResourceLocation id) { return key.location().equals(id); }
    }
}
