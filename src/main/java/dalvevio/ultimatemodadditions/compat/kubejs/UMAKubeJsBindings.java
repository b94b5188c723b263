/*
 * Turns script calls into config changes: config and ban hand their arguments to ScriptedConfigs,
 * then record an entry tagged with the script type this instance was built for.
 */
package dalvevio.ultimatemodadditions.compat.kubejs;

import com.google.gson.Gson;

import dev.latvian.mods.kubejs.script.ScriptType;

import java.util.Map;

import dalvevio.ultimatemodadditions.config.ScriptedConfigs;

/**
 * The {@code UMA} object scripts see: {@code UMA.config('bans', {...})} and
 * {@code UMA.ban('craft', 'minecraft:tnt', 'No TNT')}.
 */
public class UMAKubeJsBindings {
    private static final Gson GSON = new Gson();

    private final ScriptType type;

    public UMAKubeJsBindings(ScriptType type) {
        this.type = type;
    }

    /** Merges the values over the named config file ({@code bans}, {@code boss}...), key by key. */
    public void config(String name, Map<String, Object> values) {
        // A null map becomes JsonNull, whose getAsJsonObject throws, so nothing is merged and no
        // entry is recorded.
        ScriptedConfigs.merge(name, GSON.toJsonTree(values).getAsJsonObject());
        ScriptedEntries.add(type, "config " + name);
    }

    /**
     * Bans the item for the actions ({@code craft}, {@code use}... as the bans file names them), with the message
     * shown to players; an empty message shows the default one.
     */
    public void ban(String actions, String item, String message) {
        // BanService reads the message after the first '|'.
        ScriptedConfigs.addBan(actions, message == null || message.isEmpty() ? item : item + "|" + message);
        // Recorded only after addBan returns; for ('craft', 'minecraft:tnt', 'No TNT') addBan gets
        // "minecraft:tnt|No TNT", while a null or empty message passes the item alone.
        ScriptedEntries.add(type, "ban " + actions + " " + item);
    }
}
