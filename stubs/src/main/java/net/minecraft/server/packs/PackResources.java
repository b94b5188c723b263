// Stand-in for Minecraft: the files of one pack, however it stores them.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources extends AutoCloseable {
    /** A file at the pack's root, such as pack.mcmeta, or null. */
    IoSupplier<InputStream> getRootResource(String... elements);

    IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);

    /** Every file of the namespace whose path starts with the prefix. */
    void listResources(PackType type, String namespace, String prefix, ResourceOutput output);

    Set<String> getNamespaces(PackType type);

    PackLocationInfo location();

    @Override
    void close();

    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> {
    }
}
