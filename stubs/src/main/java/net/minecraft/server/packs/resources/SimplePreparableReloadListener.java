// Stand-in for Minecraft: a reload in two steps, reading the packs and then applying what was read.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(ResourceManager resources, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager resources, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resources) {
        apply(prepare(resources, ProfilerFiller.EMPTY), resources, ProfilerFiller.EMPTY);
    }
}
