/*
 * Bridges YAML files and the Gson trees the rest of the config code works on. readObject loads a
 * file with SnakeYAML and turns the plain maps, lists and scalars into JSON elements through json;
 * write turns a JsonObject back into plain Java values through plain and dumps them after a
 * header. Each call builds a fresh SnakeYAML instance from yaml(), so no loader or dumper is
 * shared between calls.
 */
package dalvevio.ultimatemodadditions.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

import dalvevio.ultimatemodadditions.UMA;

/** YAML config files, read and written with SnakeYAML and handled as JSON objects. */
public final class Yaml {
    private Yaml() {
    }

    private static org.yaml.snakeyaml.Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(Integer.MAX_VALUE);
        options.setAllowUnicode(true);
        LoaderOptions loading = new LoaderOptions();
        // SafeConstructor builds only standard YAML types, so a tag naming a Java class is refused
        // rather than instantiated; block style, indent 2 and unlimited width print nested maps
        // one key per line and keep long strings on one line.
        return new org.yaml.snakeyaml.Yaml(new SafeConstructor(loading), new Representer(options), options, loading);
    }

    /** The file's top-level map as an object, or null when it can't be read or parsed. */
    public static JsonObject readObject(Path path) {
        try (Reader reader = Files.newBufferedReader(path)) {
            // An empty file loads as null, becomes JsonNull and so gives null below, as a
            // top-level list or scalar does.
            JsonElement value = json(yaml().load(reader));
            return value.isJsonObject() ? value.getAsJsonObject() : null;
        } catch (IOException | RuntimeException e) {
            UMA.LOGGER.error("Could not read {}: {}", path, e.getMessage());
            return null;
        }
    }

    /** Writes the header, then the object; the folder is created when missing. */
    public static void write(Path path, String header, JsonObject object) {
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, header + yaml().dump(plain(object)));
        } catch (IOException e) {
            UMA.LOGGER.error("Could not write {}", path, e);
        }
    }

    private static JsonElement json(Object value) {
        if (value instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            // Keys become text with String.valueOf, so a key written as 1 reads back as "1".
            map.forEach((key, entry) -> object.add(String.valueOf(key), json(entry)));
            return object;
        }
        if (value instanceof List<?> list) {
            JsonArray array = new JsonArray();
            list.forEach(entry -> array.add(json(entry)));
            return array;
        }
        if (value instanceof Boolean bool) return new JsonPrimitive(bool);
        if (value instanceof Number number) return new JsonPrimitive(number);
        // Any other scalar, such as a timestamp, becomes its String.valueOf text.
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(value));
    }

    private static Object plain(JsonElement value) {
        if (value.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            value.getAsJsonObject().entrySet().forEach(entry -> map.put(entry.getKey(), plain(entry.getValue())));
            return map;
        }
        if (value.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            value.getAsJsonArray().forEach(entry -> list.add(plain(entry)));
            return list;
        }
        if (value.isJsonNull()) return null;
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            // Gson numbers come out as Long or Double by their text: 64 gives 64L, while 2.5 or
            // 1e3 gives a double, so whole numbers are not written as 64.0.
            return text.contains(".") || text.contains("e") || text.contains("E") ? (Object) primitive.getAsDouble() : (Object) primitive.getAsLong();
        }
        return primitive.getAsString();
    }
}
