// Stand-in for Minecraft: a reload listener that prepares a value, then applies it.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(ResourceManager resources, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager resources, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resources) {
        ProfilerFiller profiler = new ProfilerFiller() {
        };
        // Both stages run back to back on the calling thread in this one call, unlike Minecraft,
        // which returns a future and prepares off the main thread.
        apply(prepare(resources, profiler), resources, profiler);
    }
}
