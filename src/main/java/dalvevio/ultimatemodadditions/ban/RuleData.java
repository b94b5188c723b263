/*
 * Builds a RuleData record from one JSON rule value. Null yields EMPTY, a string or an array gives
 * messages only, and an object is read key by key. The gamemode, entity and material keys take a
 * string or an array whose items may hold several comma-separated names, split by Selector.split.
 * Gamemodes are lowercased, entities become namespaced ids, and material names are joined back
 * into one Selector.
 */
package dalvevio.ultimatemodadditions.ban;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import dalvevio.ultimatemodadditions.config.JsonValues;

public record RuleData(List<String> messages, Set<String> gamemodes, long cooldown, int bypassLevel,
        boolean log, List<String> run, Set<String> entities, Selector materials) {

    /**
     * materials is null whenever no material names were given, both here and in parse, so callers
     * must null-check it.
     */
    public static final RuleData EMPTY = new RuleData(List.of(), Set.of(), 0L, -1, false, List.of(), Set.of(), null);

    public static RuleData of(List<String> messages) {
        return new RuleData(messages, Set.of(), 0L, -1, false, List.of(), Set.of(), null);
    }

    public static RuleData parse(JsonElement element) {
        if (element == null || element.isJsonNull()) return EMPTY;
        // A bare string is one message: "No" gives messages ["No"], with every other field at its
        // default.
        if (element.isJsonPrimitive()) return of(List.of(element.getAsString()));
        if (element.isJsonArray()) return of(strings(element));

        JsonObject object = element.getAsJsonObject();

        Set<String> gamemodes = new HashSet<>();
        // "gamemode": ["Survival, CREATIVE"] gives {"survival", "creative"}, and duplicates
        // collapse in the set.
        for (String mode : names(object.get("gamemode"))) gamemodes.add(mode.toLowerCase(Locale.ROOT));

        Set<String> entities = new HashSet<>();
        // "Zombie" becomes "minecraft:zombie". Passing false means dimension aliases are not
        // applied.
        for (String entity : names(object.get("entity"))) entities.add(Selector.normalize(entity, false));

        List<String> materialParts = names(object.get("material"));
        // The parts are re-joined with commas and parsed as one selector, so "*", "!" negation and
        // "#" regex tokens work. For example ["stone", "!#_ore$"] parses as "stone,!#_ore$".
        Selector materials = materialParts.isEmpty() ? null
                : Selector.parse(String.join(",", materialParts), false);

        return new RuleData(
                strings(object.get("message")),
                gamemodes,
                JsonValues.number(object, "cooldown", 0L),
                JsonValues.integer(object, "bypass_level", -1),
                JsonValues.bool(object, "log", false),
                strings(object.get("run")),
                entities,
                materials);
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element == null || element.isJsonNull()) return values;
        // A single non-array value becomes a one-item list, so "message": "x" and "message": ["x"]
        // read the same.
        if (element.isJsonArray()) element.getAsJsonArray().forEach(e -> values.add(e.getAsString()));
        else values.add(element.getAsString());
        return values;
    }

    private static List<String> names(JsonElement element) {
        List<String> names = new ArrayList<>();
        // Each string is split again on top-level commas: ["a,b", "c"] gives ["a", "b", "c"].
        for (String value : strings(element)) names.addAll(Selector.split(value));
        return names;
    }

}
