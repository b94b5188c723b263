// Stand-in for Minecraft: binds a registry's tags from data/<namespace>/tags/<registry>/ on each reload.
package net.minecraft.tags;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TagLoader {
    private TagLoader() {
    }

    /** Each file holds {"values": [id, "#tag"...]}; unknown ids are left out. */
    public static <T> void loadAndBind(MappedRegistry<T> registry, ResourceManager resources) {
        String folder = "tags/" + registry.key().location().getPath();
        Map<ResourceLocation, List<?>> files = new HashMap<>();
        resources.listResources(folder, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            try (Reader reader = resource.openAsReader()) {
                Map<?, ?> json = Codec.cast(JsonOps.INSTANCE.read(JsonParser.parseReader(reader)), Map.class);
                // Only one pack's file per tag is used and no replace field is read; Minecraft
                // merges every pack's list unless replace is true.
                files.put(file.withPath(file.getPath().substring(folder.length() + 1, file.getPath().length() - 5)), (List<?>) json.get("values"));
            } catch (IOException | RuntimeException e) {
                System.err.println("Couldn't read tag " + file + ": " + e);
            }
        });
        registry.resetTags();
        files.keySet().forEach(id -> registry.bindTag(TagKey.create(registry.key(), id), resolve(registry, files, id, new LinkedHashSet<>())));
    }

    private static <T> Set<T> resolve(MappedRegistry<T> registry, Map<ResourceLocation, List<?>> files, ResourceLocation id, Set<T> into) {
        for (Object value : files.getOrDefault(id, List.of())) {
            String entry = value instanceof Map<?, ?> map ? (String) map.get("id") : (String) value;
            if (entry.startsWith("#")) {
                ResourceLocation nested = ResourceLocation.parse(entry.substring(1));
                if (!nested.equals(id)) resolve(registry, files, nested, into);
            } else {
                // Missing ids are skipped even without required false; Minecraft rejects the whole
                // tag instead.
                registry.getOptional(ResourceLocation.parse(entry)).ifPresent(into::add);
            }
        }
        return into;
    }
}
