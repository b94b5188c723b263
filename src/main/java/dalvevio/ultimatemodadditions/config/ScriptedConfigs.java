/*
 * Keeps per-feature config overrides and per-mode ban lists from scripts in static maps, with
 * every method synchronized on the class. Each change raises the version counter, which makes
 * EventConfigs rebuild its cached result on the next read.
 */
package dalvevio.ultimatemodadditions.config;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds what KubeJS registers; the {@link EventConfigs} layer merges it over the defaults. */
public final class ScriptedConfigs {
    private static final Map<String, JsonObject> OVERRIDES = new HashMap<>();
    private static final Map<String, List<String>> BANS = new HashMap<>();
    private static int version;

    private ScriptedConfigs() {
    }

    public static synchronized void clear() {
        OVERRIDES.clear();
        BANS.clear();
        // Bumped on clear too, so cached configs built from the wiped overrides are rebuilt.
        version++;
    }

    public static synchronized void merge(String name, JsonObject values) {
        // Overrides accumulate: a later merge for the same name overlays earlier keys, so {a:1}
        // then {b:2} gives {a:1,b:2}.
        JsonObject target = OVERRIDES.computeIfAbsent(name, key -> new JsonObject());
        EventConfigs.merge(target, values);
        version++;
    }

    public static synchronized JsonObject overrides(String name) {
        JsonObject found = OVERRIDES.get(name);
        return found == null ? null : found.deepCopy();
    }

    public static synchronized void addBan(String mode, String entry) {
        BANS.computeIfAbsent(mode, key -> new ArrayList<>()).add(entry);
        version++;
    }

    public static synchronized Map<String, List<String>> bans() {
        Map<String, List<String>> copy = new HashMap<>();
        // These are unmodifiable snapshots, so later addBan calls do not show up in a returned
        // map.
        BANS.forEach((mode, entries) -> copy.put(mode, List.copyOf(entries)));
        return copy;
    }

    /** Increases whenever the scripted configs change, watched by the {@link EventConfigs} cache. */
    public static synchronized int version() {
        return version;
    }
}
