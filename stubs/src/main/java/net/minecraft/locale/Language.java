// Stand-in for Minecraft: the translations loaded from the mods' lang/en_us.json files.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    /** Every {@code assets/<namespace>/lang/en_us.json} on the class path, read once. */
    public static synchronized Language getInstance() {
        if (instance == null) {
            Map<String, String> entries = new HashMap<>();
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                // Only mods found as folders on disk are read here, because a jar URL fails the
                // file-scheme check below. Minecraft instead loads the language from every
                // resource pack.
                Enumeration<URL> found = loader.getResources("META-INF/neoforge.mods.toml");
                while (found.hasMoreElements()) {
                    String base = found.nextElement().toString().replace("META-INF/neoforge.mods.toml", "");
                    readAll(base, entries);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            instance = new Language(entries);
        }
        return instance;
    }

    private static void readAll(String base, Map<String, String> entries) throws IOException {
        java.nio.file.Path assets;
        try {
            java.net.URI uri = java.net.URI.create(base + "assets");
            if (!uri.getScheme().equals("file")) return;
            assets = java.nio.file.Path.of(uri);
        } catch (IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
            return;
        }
        if (!java.nio.file.Files.isDirectory(assets)) return;
        try (var namespaces = java.nio.file.Files.list(assets)) {
            for (java.nio.file.Path lang : namespaces.map(dir -> dir.resolve("lang/en_us.json")).toList()) {
                if (!java.nio.file.Files.exists(lang)) continue;
                try (Reader reader = new InputStreamReader(java.nio.file.Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                    JsonObject object = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                        // A key found in two mods keeps the value read last.
                        entries.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        }
    }

    public String getOrDefault(String key, String fallback) {
        // Vanilla's own names are not shipped: a vanilla item, block or entity reads as its id's words, "Elder Guardian".
        if (!entries.containsKey(key) && key.matches("(item|block|entity)\\.minecraft\\.[a-z_]+")) {
            StringBuilder name = new StringBuilder();
            for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) {
                name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            return name.toString();
        }
        return entries.getOrDefault(key, fallback);
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
