// Stand-in for NeoForge: an entry of a DeferredRegister, filled in once the registry event has added it.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    <V extends R> V bind(V registered) {
        @SuppressWarnings("unchecked")
        T entry = (T) registered;
        // Set by DeferredRegister's supplier; NeoForge looks the id up in the registry.
        value = entry;
        return registered;
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return value;
    }
}
