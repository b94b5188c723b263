// Stand-in for Minecraft: a registry kept in insertion order, with its tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Collection<T>> tags = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    /**
     * Registration stays open at any time in this stub; Minecraft's registry is frozen after
     * loading and then refuses new entries.
     */
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
    }

    /** Sets the members of a tag, as the data packs' tag files do on a reload. */
    public void bindTag(TagKey<T> tag, Collection<T> members) {
        tags.put(tag.location(), List.copyOf(members));
    }

    /** Drops every tag before a reload binds them again. */
    public void resetTags() { tags.clear(); }

    /**
     * A tag never bound, or cleared by resetTags, counts as having no members here; in Minecraft,
     * asking a holder for its tags before they are bound throws.
     */
    public boolean isInTag(T value, TagKey<T> tag) {
        Collection<T> members = tags.get(tag.location());
        return members != null && members.contains(value);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.create((ResourceKey<Registry<T>>) key, id));
    }

    @Override
    public T get(ResourceLocation id) {
        T value = id == null ? null : byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public T get(ResourceKey<T> key) {
        return key == null ? null : get(key.location());
    }

    @Override
    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(id == null ? null : byId.get(id));
    }

    @Override
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @Override
    @SuppressWarnings("unchecked")
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        T value = byId.get(id);
        return value == null ? Optional.empty()
                : Optional.of(new Holder.Reference<>(this, ResourceKey.create((ResourceKey<Registry<T>>) key, id), value));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Holder.direct(value) : getHolder(id).orElseThrow();
    }

    @Override
    public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        List<Holder<T>> holders = new ArrayList<>();
        tags.getOrDefault(tag.location(), List.of()).forEach(value -> holders.add(wrapAsHolder(value)));
        return holders;
    }

    @Override
    public Optional<List<Holder<T>>> getTag(TagKey<T> tag) {
        Collection<T> members = tags.get(tag.location());
        return members == null ? Optional.empty() : Optional.of(members.stream().map(this::wrapAsHolder).toList());
    }

    @Override
    public Stream<T> stream() { return byId.values().stream(); }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
