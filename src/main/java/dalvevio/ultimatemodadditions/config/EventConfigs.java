package dalvevio.ultimatemodadditions.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.neoforged.fml.loading.FMLPaths;

public final class EventConfigs {
    private static final long RECHECK_MILLIS = 1000;

    /**
     * How a feature builds its config file. The file is {@code config/ultimatemodadditions/[name].json5},
     * or {@code .yml} when {@code yaml} is set, and is written from the defaults when missing.
     */
    public record Spec(String name, String header, Supplier<JsonObject> defaults, boolean yaml) {
    }

    /** The last merged config, kept while the file and the scripted overrides stay unchanged. */
    private static final class Cached {
        private long modified;
        private long size;
        private int scripted;
        private long checkedAt;
        private JsonObject merged;
    }

    private static final Map<String, Cached> CACHE = new HashMap<>();// A HashMap that remembers results between calls.

    private EventConfigs() {}

    public static Path path(String name, String extension) {
        return FMLPaths.CONFIGDIR.get().resolve("ultimatemodadditions").resolve(name + "." + extension);
    }

    private static Path find(Spec spec) {
        // The preferred extension wins. The other format, then .yaml, is used only when the
        // preferred file is missing. With no file at all, the preferred path is returned and
        // defaults are written there.
        Path primary = path(spec.name(), spec.yaml() ? "yml" : "json5");
        Path other = path(spec.name(), spec.yaml() ? "json5" : "yml");
        if (!Files.exists(primary) && Files.exists(other)) {
            return other;
        }
        Path yaml = path(spec.name(), "yaml");
        if (!Files.exists(primary) && Files.exists(yaml)) {
            return yaml;
        }
        return primary;
    }

    /** The file this feature reads from, existing or not. */
    public static Path fileFor(Spec spec) {
        return find(spec);
    }

    /** Drops the cached result so the next {@link #get} reads the files from scratch. */
    public static synchronized void forget(String name) {
        CACHE.remove(name);
    }

    private static JsonObject read(Path path) {
        String name = path.getFileName().toString();
        return name.endsWith(".json5") ? Json5.readObject(path) : Yaml.readObject(path);
    }

    private static void writeDefaults(Spec spec, Path path) {
        if (path.getFileName().toString().endsWith(".json5")) {
            Json5.write(path, spec.header(), spec.defaults().get());
        } else {
            Yaml.write(path, spec.header().replaceAll("(?m)^ *//", "#"), spec.defaults().get());
        }
    }

    /**
     * Defaults overridden by the file and then by the latest KubeJS overrides. The file is checked at most
     * once per second and read again only when its time or size changed or new overrides arrived.
     */
    public static synchronized JsonObject get(Spec spec) {
        long now = System.currentTimeMillis();
        int scripted = ScriptedConfigs.version();
        Cached cached = CACHE.get(spec.name());
        // Within a second of the last check and with no new overrides, the disk is not touched.
        if (cached != null && cached.scripted == scripted && now - cached.checkedAt < RECHECK_MILLIS) {
            return cached.merged;
        }

        Path path = find(spec);
        if (!Files.exists(path)) {
            writeDefaults(spec, path);
        }
        long modified = 0L;
        long size = 0L;
        try {
            modified = Files.getLastModifiedTime(path).toMillis();
            size = Files.size(path);
        } catch (IOException ignored) {
        }

        // Size is compared as well, so an edit that keeps the same timestamp still shows if the
        // size changed.
        if (cached != null && cached.scripted == scripted && cached.modified == modified && cached.size == size) {
            cached.checkedAt = now;
            return cached.merged;
        }

        // defaults() must return a new object on each call, because the merge writes into it and
        // the result is cached.
        JsonObject merged = spec.defaults().get();
        JsonObject file = Files.exists(path) ? read(path) : null;
        if (file != null) {
            merge(merged, file);
        }
        // Overrides merge last, so scripts win over the file.
        JsonObject overrides = ScriptedConfigs.overrides(spec.name());
        if (overrides != null) {
            merge(merged, overrides);
        }

        Cached fresh = new Cached();
        fresh.modified = modified;
        fresh.size = size;
        fresh.scripted = scripted;
        fresh.checkedAt = now;
        fresh.merged = merged;
        CACHE.put(spec.name(), fresh);
        // Callers get the cached object itself, so a change they make persists until the next
        // rebuild.
        return merged;
    }

    /** Recursively overlays {@code source} onto {@code target}; nested objects merge key by key. */
    public static void merge(JsonObject target, JsonObject source) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            JsonElement existing = target.get(entry.getKey());
            // Non-object values, arrays included, replace whole. Example: target {a:{x:1,y:2}}
            // with source {a:{y:3},b:[1]} gives {a:{x:1,y:3},b:[1]}.
            if (existing != null && existing.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(existing.getAsJsonObject(), entry.getValue().getAsJsonObject());
            } else {
                // A deep copy keeps target from sharing elements with source.
                target.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
    }
}
