package dalvevio.ultimatemodadditions.compat.ftb;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Built-in data pack serving the echo definitions bundled in the jar under {@code /echoes/} as
 * {@code ultimatemodadditions:} echoes. Each definition is run through {@link #filter filter} first,
 * which drops rewards and shop unlocks that only name items that aren't installed.
 */
public final class EchoPack extends AbstractPackResources {

    private static final Gson GSON = new Gson();

    /**
     * Classpath root of the bundled echoes. It holds index.json and the FOLDER sub-folder.
     */
    private static final String ROOT = "/echoes/";
    /** Sub-folder of {@link #ROOT} holding the definitions; also the data path they are served under. */
    private static final String FOLDER = "echo_definitions";
    /**
     * Served as pack.mcmeta by getRootResource and read when the pack is created.
     */
    private static final byte[] META = ("{\"pack\":{\"description\":\"Ultimate Mod Additions echoes\",\"pack_format\":"
            + "48}}").getBytes(StandardCharsets.UTF_8);

    /**
     * Built on first access by files() and then kept for the life of this instance. Each new
     * EchoPack builds its own copy.
     */
    private Map<ResourceLocation, byte[]> files;

    /** Echo names listed in {@code /echoes/index.json}. Each maps to
     *  {@code ultimatemodadditions:echo_definitions/<name>.json} and to {@code /echoes/echo_definitions/<name>.json}. */
    public static List<String> names() {
        // The index is re-read from the jar on every call. A missing or non-array index yields an
        // empty list.
        List<String> names = new ArrayList<>();
        JsonElement index = read(ROOT + "index.json");
        if (index != null && index.isJsonArray()) {
            index.getAsJsonArray().forEach(e -> names.add(e.getAsString()));
        }
        return names;
    }

    /** The names with everything up to and including {@code echo_} cut off, for tab completion. */
    public static List<String> shortNames() {
        return names().stream().map(n -> n.substring(n.indexOf("echo_") + "echo_".length())).toList();
    }

    /** Resolves a {@code /echo} argument to the full echo id, or {@code null} if unknown. Accepts the
     *  full name or the part after {@code echo_}; any namespace prefix is ignored. */
    public static String resolve(String arg) {
        // For example, "foo:echo_bar" and "echo_bar" are looked up the same way.
        String path = arg.contains(":") ? arg.substring(arg.indexOf(':') + 1) : arg;
        for (String name : names()) {
            // Index order decides which name wins when several end with the same suffix.
            if (name.equals(path) || name.endsWith("echo_" + path)) {
                return "ultimatemodadditions:" + name;
            }
        }
        return null;
    }

    public EchoPack(PackLocationInfo info) {
        super(info);
    }

    private Map<ResourceLocation, byte[]> files() {
        if (files == null) {
            files = build();
        }
        return files;
    }

    /**
     * For example, index entry "x" is read from /echoes/echo_definitions/x.json and served as
     * ultimatemodadditions:echo_definitions/x.json. Entries whose file is missing or not a JSON
     * object are left out.
     */
    private static Map<ResourceLocation, byte[]> build() {
        Map<ResourceLocation, byte[]> out = new HashMap<>();
        JsonElement index = read(ROOT + "index.json");
        if (index == null || !index.isJsonArray()) {
            return out;
        }
        for (JsonElement element : index.getAsJsonArray()) {
            JsonElement echo = read(ROOT + FOLDER + "/" + element.getAsString() + ".json");
            if (echo == null || !echo.isJsonObject()) {
                continue;
            }
            JsonObject obj = echo.getAsJsonObject();
            // Filtering happens on the parsed copy before it is re-serialized, so the served bytes
            // never list uninstalled items.
            filter(obj);
            out.put(ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", FOLDER + "/" + element.getAsString() + ".json"),
                    GSON.toJson(obj).getBytes(StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * Returns null for a missing resource, an I/O failure or unparsable JSON. Callers treat all of
     * these as absent.
     */
    private static JsonElement read(String path) {
        try (var in = EchoPack.class.getResourceAsStream(path)) {
            return in == null ? null : GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonElement.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * For each stage, drops shop unlocks left with nothing to give once their missing items are removed,
     * and removes the completion reward in the same case.
     */
    private static void filter(JsonObject echo) {
        JsonArray stages = echo.has("stages") && echo.get("stages").isJsonArray() ? echo.getAsJsonArray("stages") : null;
        if (stages == null) {
            return;
        }
        for (JsonElement stageElement : stages) {
            if (!stageElement.isJsonObject()) {
                continue;
            }
            JsonObject stage = stageElement.getAsJsonObject();
            if (stage.has("shop_unlock") && stage.get("shop_unlock").isJsonArray()) {
                JsonArray kept = new JsonArray();
                // Non-object entries are dropped along with unlocks that give nothing.
                for (JsonElement e : stage.getAsJsonArray("shop_unlock")) {
                    if (e.isJsonObject() && filterItems(e.getAsJsonObject())) {
                        kept.add(e);
                    }
                }
                stage.add("shop_unlock", kept);
            }
            // A reward without an item entry is kept as it is.
            if (stage.has("completion_reward") && stage.get("completion_reward").isJsonObject()
                    && !filterItems(stage.getAsJsonObject("completion_reward"))) {
                stage.remove("completion_reward");
            }
        }
    }

    /** Removes uninstalled stacks from the holder's {@code item} (a single stack or a list), dropping the
     *  {@code item} entry when none remain. Returns whether the holder still gives something: true while
     *  items remain, otherwise whether it also has an experience, currency or command part. */
    private static boolean filterItems(JsonObject holder) {
        // A holder with no item entry is not touched and counts as giving something.
        if (!holder.has("item")) {
            return true;
        }
        JsonElement item = holder.get("item");
        // For example, an item list whose ids are all unregistered, on a holder that also has
        // currency, loses its item entry but still returns true.
        boolean pays = holder.has("experience") || holder.has("currency") || holder.has("command");
        if (item.isJsonArray()) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : item.getAsJsonArray()) {
                if (installed(e)) {
                    kept.add(e);
                }
            }
            if (kept.isEmpty()) {
                holder.remove("item");
                return pays;
            }
            holder.add("item", kept);
            return true;
        }
        if (installed(item)) {
            return true;
        }
        holder.remove("item");
        return pays;
    }

    /** Whether an item stack JSON object with an {@code id} names an item present in the registry;
     *  anything else counts as not installed. */
    private static boolean installed(JsonElement stack) {
        // A non-object stack, or one without an id, counts as missing and is removed.
        if (!stack.isJsonObject() || !stack.getAsJsonObject().has("id")) {
            return false;
        }
        // tryParse returns null for a malformed id, so such a stack is dropped instead of failing
        // the build.
        ResourceLocation id = ResourceLocation.tryParse(stack.getAsJsonObject().get("id").getAsString());
        return id != null && BuiltInRegistries.ITEM.containsKey(id);
    }

    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        // Only pack.mcmeta exists at the root; any other root path returns null.
        return elements.length == 1 && elements[0].equals("pack.mcmeta")
                ? () -> new ByteArrayInputStream(META) : null;
    }

    @Override
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        // Client-resource requests always miss, because this pack only holds server data.
        byte[] data = type == PackType.SERVER_DATA ? files().get(location) : null;
        return data == null ? null : () -> new ByteArrayInputStream(data);
    }

    @Override
    public void listResources(PackType type, String namespace, String prefix, PackResources.ResourceOutput output) {
        if (type != PackType.SERVER_DATA || !"ultimatemodadditions".equals(namespace)) {
            return;
        }
        files().forEach((location, data) -> {
            // The match is by path prefix within the namespace. For example, the prefix
            // "echo_definitions" matches every served file.
            if (location.getPath().startsWith(prefix)) {
                output.accept(location, () -> new ByteArrayInputStream(data));
            }
        });
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        return type == PackType.SERVER_DATA ? Set.of("ultimatemodadditions") : Set.of();
    }

    @Override
    public void close() {
    }
}
