/*
 * Keeps a shared, ordered record of what scripts registered through the bindings, one "type:
 * entry" string per call, each also logged at debug level; clear empties it before the server
 * scripts load again.
 */
package dalvevio.ultimatemodadditions.compat.kubejs;

import dev.latvian.mods.kubejs.script.ScriptType;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;

/** What the scripts registered through the {@code UMA} binding, in order, with the kind of script. */
public final class ScriptedEntries {
    /**
     * Reached only through the synchronized methods, so adds and clears from different threads
     * take the class lock one at a time.
     */
    private static final List<String> ENTRIES = new ArrayList<>();

    private ScriptedEntries() {
    }

    static synchronized void add(ScriptType type, String entry) {
        ENTRIES.add(type + ": " + entry);
        UMA.LOGGER.debug("KubeJS {} script registered {}", type, entry);
    }

    /** Forgets every entry, as a new load of the server scripts registers again. */
    public static synchronized void clear() {
        ENTRIES.clear();
    }
}
