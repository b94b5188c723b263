// Stand-in for Minecraft: the data packs' files a reload reads.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** Every file under {@code data/<namespace>/<path>/}, by {@code namespace:path/...}; later packs win. */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);
}
