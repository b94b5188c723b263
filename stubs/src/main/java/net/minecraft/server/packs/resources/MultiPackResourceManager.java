// Stand-in for Minecraft: the files of the data packs in the given folders (then of opened packs), later packs winning.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final List<Path> packs;
    /** Packs that are not folders (built-in packs mods add), after the folders. */
    private final List<PackResources> opened;

    public MultiPackResourceManager(List<Path> packs) {
        this(packs, List.of());
    }

    public MultiPackResourceManager(List<Path> packs, List<PackResources> opened) {
        this.packs = packs;
        this.opened = opened;
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path pack : packs) {
            // Only the data directory of each folder is read, so this stub serves server data
            // alone; Minecraft's manager is built from a PackType and a list of PackResources, not
            // from paths.
            try (Stream<Path> namespaces = Files.isDirectory(pack.resolve("data")) ? Files.list(pack.resolve("data")) : Stream.empty()) {
                for (Path namespace : namespaces.toList()) {
                    Path folder = namespace.resolve(path);
                    if (!Files.isDirectory(folder)) continue;
                    try (Stream<Path> files = Files.walk(folder)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String relative = namespace.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                            ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName() + ":" + relative);
                            if (id != null && filter.test(id)) found.put(id, new Resource(file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (PackResources pack : opened) {
            for (String namespace : pack.getNamespaces(PackType.SERVER_DATA)) {
                pack.listResources(PackType.SERVER_DATA, namespace, path, (id, data) -> {
                    if (filter.test(id)) found.put(id, new Resource(data));
                });
            }
        }
        return found;
    }
}
