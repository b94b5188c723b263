/*
 * Rewrites the bans config file on disk rather than any in-memory rules. The path comes from
 * EventConfigs for EventDefaults.BANS, and read parses it as JSON5 or YAML into a JsonObject.
 * remove and clear edit the "banned", "disabled" and "rules" arrays, and clear also edits the
 * "blacklist" object. write then puts the object back under the file's original comment header and
 * calls EventConfigs.forget with the bans name. Both public methods return 0 and write nothing
 * when the file does not exist.
 */
package dalvevio.ultimatemodadditions.ban;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.Json5;
import dalvevio.ultimatemodadditions.config.Yaml;
import dalvevio.ultimatemodadditions.event.EventDefaults;

/**
 * Edits the ban file directly.
 */
public final class BanFile {
	private BanFile() {
	}

	/**
	 * Removes every entry aimed at the given item. @return how many entries were removed.
	 */
	public static int remove(String id) {
		Path path = EventConfigs.fileFor(EventDefaults.BANS);
		JsonObject root = read(path);
		// read returns null for a missing file, so no file is ever created here.
		if (root == null)
			return 0;
		// The id and every entry go through the same Selector.normalize call, so matches are made
		// on normalized forms, not raw text.
		String wanted = Selector.normalize(id, false);
		int removed = 0;
		for (String key : new String[]{"banned", "disabled"})
			removed += filter(root, key, wanted);
		JsonElement rules = root.get("rules");
		if (rules != null && rules.isJsonArray()) {
			JsonArray kept = new JsonArray();
			for (JsonElement element : rules.getAsJsonArray()) {
				// A non-object element, or an object without "item", maps to the empty string and
				// is always kept.
				String item = element.isJsonObject() && element.getAsJsonObject().has("item") ? element.getAsJsonObject().get("item").getAsString() : "";
				if (!item.isEmpty() && Selector.normalize(item, false).equals(wanted))
					removed++;
				else
					kept.add(element);
			}
			root.add("rules", kept);
		}
		// A removal that matched nothing leaves the file untouched.
		if (removed > 0)
			write(path, root);
		return removed;
	}

	/**
	 * Empties the ban file. @return how many entries were removed.
	 */
	public static int clear() {
		Path path = EventConfigs.fileFor(EventDefaults.BANS);
		JsonObject root = read(path);
		if (root == null)
			return 0;
		int removed = 0;
		// root.add runs even when a key was absent, so each of these three arrays exists
		// afterwards. For example, 3 banned, 0 disabled, 2 rules and a blacklist with 1 key
		// returns 6.
		for (String key : new String[]{"banned", "disabled", "rules"}) {
			JsonElement element = root.get(key);
			if (element != null && element.isJsonArray())
				removed += element.getAsJsonArray().size();
			root.add(key, new JsonArray());
		}
		JsonElement blacklist = root.get("blacklist");
		if (blacklist != null && blacklist.isJsonObject())
			removed += blacklist.getAsJsonObject().size();
		root.add("blacklist", new JsonObject());
		// Unlike remove, clear writes the file even when nothing was counted.
		write(path, root);
		return removed;
	}

	private static int filter(JsonObject root, String key, String wanted) {
		JsonElement element = root.get(key);
		if (element == null || !element.isJsonArray())
			return 0;
		JsonArray kept = new JsonArray();
		int removed = 0;
		for (JsonElement entry : element.getAsJsonArray()) {
			// Only primitive entries are compared, so objects or arrays inside these lists
			// survive.
			if (entry.isJsonPrimitive() && Selector.normalize(entry.getAsString(), false).equals(wanted))
				removed++;
			else
				kept.add(entry);
		}
		root.add(key, kept);
		return removed;
	}

	private static JsonObject read(Path path) {
		if (!Files.exists(path))
			return null;
		// Any name not ending in ".json5" is parsed as YAML.
		return path.getFileName().toString().endsWith(".json5") ? Json5.readObject(path) : Yaml.readObject(path);
	}

	/**
	 * Rewrites the file, keeping its leading comment and blank lines.
	 */
	private static void write(Path path, JsonObject root) {
		StringBuilder header = new StringBuilder();
		try {
			// Copies lines from the top while they are "#" or "//" comments or blank, and stops at
			// the first other line. Carriage returns are dropped, so the header is written with LF
			// endings. If the read fails, the file is written with no header.
			for (String line : Files.readString(path, StandardCharsets.UTF_8).split("\n")) {
				String trimmed = line.stripLeading();
				if (!(trimmed.startsWith("#") || trimmed.startsWith("//") || trimmed.isEmpty()))
					break;
				header.append(line.replace("\r", "")).append('\n');
			}
		} catch (IOException ignored) {
		}
		if (path.getFileName().toString().endsWith(".json5"))
			Json5.write(path, header.toString(), root);
		else
			Yaml.write(path, header.toString(), root);
		EventConfigs.forget(EventDefaults.BANS.name());
	}
}
