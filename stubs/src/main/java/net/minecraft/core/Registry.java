// Stand-in for Minecraft: entries by id.
package net.minecraft.core;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    /** The entry, or the registry's default (air, pig...) or null when there is none. */
    T get(ResourceLocation id);

    T get(ResourceKey<T> key);

    Optional<T> getOptional(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Holder<T> wrapAsHolder(T value);

    Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag);

    /** The tag's members, or empty when no tag of that id exists. */
    Optional<List<Holder<T>>> getTag(TagKey<T> tag);

    Stream<T> stream();

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }

    /** Entries written as their ids; an unknown id does not decode. */
    default Codec<T> byNameCodec() {
        // An unknown id throws from the decode here; Minecraft's codec reports it as a failed
        // DataResult instead.
        return ResourceLocation.CODEC.xmap(id -> getOptional(id).orElseThrow(
                () -> new IllegalArgumentException("Unknown registry key in " + key().location() + ": " + id)), this::getKey);
    }

    default Stream<Holder.Reference<T>> holders() {
        return keySet().stream().map(id -> getHolder(id).orElseThrow());
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }
}
