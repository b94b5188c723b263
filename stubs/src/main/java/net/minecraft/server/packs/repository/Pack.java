// Stand-in for Minecraft: a pack the repository found, with its metadata; opened when the data loads.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

public class Pack {
    public enum Position { TOP, BOTTOM }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }

    public record Metadata(Component description, int packFormat) {
    }

    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    /** Reads pack.mcmeta from the primary open; null when it is missing or unreadable. */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type,
                                         PackSelectionConfig selectionConfig) {
        try (PackResources primary = resources.openPrimary(location)) {
            IoSupplier<InputStream> meta = primary.getRootResource("pack.mcmeta");
            if (meta == null) return null;
            try (InputStream in = meta.get()) {
                JsonObject pack = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("pack");
                // The description is read only as a plain JSON string and made a literal; an
                // object or array there throws, so the pack comes back null, whereas Minecraft
                // accepts any text component as the description.
                return new Pack(location, resources, new Metadata(Component.literal(pack.get("description").getAsString()),
                        pack.get("pack_format").getAsInt()), selectionConfig);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public String getId() { return location.id(); }
    public PackSelectionConfig selectionConfig() { return selectionConfig; }

    public PackResources open() { return resources.openFull(location, metadata); }
}
