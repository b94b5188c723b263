/*
 * Declares the config specs for the bee, periodic boss, NPC mission, welcome and ban files, each
 * pairing a file name with a commented header and a supplier of default JSON. The four JSON5 specs
 * go through spec, which fills HEADER with the name and the notes. BANS writes its own YAML header
 * and passes yaml true straight to the Spec constructor. Each supplier is a method reference that
 * builds a new JsonObject on every call. Bee and boss share the rewards block, and NPC levels turn
 * PackLoot row tables into nested arrays through level and rows.
 */
package dalvevio.ultimatemodadditions.event;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Supplier;

import dalvevio.ultimatemodadditions.ban.PackBans;
import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.JsonValues;

public final class EventDefaults {
	/**
	 * The three %s slots take the file name twice, for the two UMA.config examples, and then the
	 * notes.
	 */
	private static final String HEADER = """
			// Ultimate Mod Additions - JSON5 file. Comments, unquoted keys and trailing commas are allowed.
			// The file is read again every time it changes, no restart needed. KubeJS can override any value with UMA.config('%s', {...}).
			// Archivo JSON5 de Ultimate Mod Additions: se admiten comentarios, claves sin comillas y comas finales.
			// Se vuelve a leer solo cuando cambia. KubeJS puede pisar cualquier valor con UMA.config('%s', {...}).
			%s
			""";

	public static final EventConfigs.Spec BEE = spec("bee", """
			// wait_ticks: ticks between two drops. rounds_min/rounds_max: how many drops a bee makes.
			// items: pool of every drop ("2x mod:item" drops two, "mod:item[components]" keeps components, repeats weigh more).
			// rare_items: pool used with probability rare_chance (0 to 1). excluded: ids that never drop.
			// coins: when the bee leaves it drops between min and max of these items. manual_drops: extra drops, one roll each.
			// only_manual: true makes the bee drop only manual_drops and coins.
			// spawn: the bee also shows up by itself near players; cooldown is per player.
			""", EventDefaults::bee);

	public static final EventConfigs.Spec BOSS = spec("periodic_boss", """
			// A boss (vanilla or modded) appears every so often near a random player, boosted x5, x10 or x20, with unique abilities.
			// chance: probability per check (check_ticks). min_days_between: in-game days between two bosses.
			// boss_tags and extra_bosses build the pool of entities; excluded_bosses never appear.
			// abilities_per_level: how many abilities a boss of that level gets. Each ability has enabled and every_ticks.
			// rewards works like the charged bee, with levels in manual_drops (["5","10","20"], empty means all).
			""", EventDefaults::boss);

	public static final EventConfigs.Spec NPC = spec("npc_missions", """
			// NPCs with delivery missions appear in front of players. Each level has a weight (chance), the items they can ask for
			// (deliveries: [item, min, max]), the prizes (prizes: [item, min, max], prize_count different ones) and experience.
			// Items of mods that are not installed are skipped. mobs: entity ids used as the NPC body (missing ones are skipped).
			// max_active: NPCs alive at the same time in the whole server; a new one only appears for a connected player, in a chunk that is already loaded.
			// invulnerable: true makes the NPCs unkillable. one_hit_tools: any tool or weapon in the main hand kills an NPC in one hit.
			// drops: whether a killed NPC drops its loot and experience (false by default).
			// lifetime_seconds: the NPC disappears after this many seconds without being served (300 = 5 minutes, 0 = never).
			""", EventDefaults::npc);

	public static final EventConfigs.Spec WELCOME = spec("welcome", """
			// starting_money: mangos paid into the bank account (as cash with the bank off) the first time a player joins (change key to pay everyone again).
			// quest_notice: reminder to open the quest book. Empty texts use the translated defaults of the mod.
			""", EventDefaults::welcome);

	/**
	 * Built without HEADER, so its header text is all written here, and the trailing true marks
	 * the file as YAML.
	 */
	public static final EventConfigs.Spec BANS = new EventConfigs.Spec("bans", """
			// Ultimate Mod Additions - item bans (YAML). Read again every time the file changes, no restart needed.
			// Archivo de baneo de items (YAML). Se vuelve a leer solo cuando cambia, sin reiniciar.
			// KubeJS can add bans with UMA.ban(action, item, message) and override values with UMA.config('bans', {...}).
			//
			// banned / disabled: simple lists, every action in every dimension. Shown as BANNED / DISABLED.
			// Ids of mods that are not installed are skipped without writing anything to the console.
			//
			// blacklist: per dimension, item and action (same idea as the BanItem plugin):
			//   blacklist:
			//     '*, !minecraft:the_end':             dimensions: one, 'a, b', '*' or '*, !x' ('#regex' too)
			//       'minecraft:ender_pearl, #_bed$':   items: ids, '*', '*, !x', '#regex' or names from custom_items
			//         use: 'Only in the end'           action: message (text or list; & color codes; {player} {item} {dimension} {time})
			//         'place, break':                  actions: one, 'a, b', '*' or '*, !x'
			//           message: ['line 1', 'line 2']
			//           gamemode: creative             only for these game modes
			//           cooldown: 30000                milliseconds: allowed once, banned until the time passes
			//           bypass_level: 2                players with this permission level or more are not affected
			//           log: true                      staff using /uma ban watch get a notice
			//           run: ['say {player} tried {item}']   commands run by the server
			//           entity: ['minecraft:pig']      attack, entityinteract and entitydrop: only for these entities
			//           material: ['minecraft:diamond_pickaxe']   break, interact, click and use: the other item involved
			//
			// whitelist: everything is banned in these dimensions except what is listed:
			//   whitelist:
			//     'minecraft:the_end':
			//       message: 'Only dirt can be placed here'
			//       ignored: interact                  actions that are never banned here
			//       'minecraft:dirt': place
			//
			// custom_items: named items to use in the lists above:
			//   custom_items:
			//     sharp_sword:
			//       item: 'minecraft:diamond_sword'    (it can carry components: 'minecraft:potion[...]')
			//       enchantment_contains: 'minecraft:sharpness:5'     (id, id:level or id:min:max)
			//       display_name_contains: 'Excalibur'                (display_name_equals too)
			//       lore_contains: ['Damage']                         (lore_equals, lore_contains_regex too)
			//       durability: '0-300'
			//
			// Actions: craft smelt smith pickup drop equip place break use click interact consume attack
			//          entityinteract entitydrop hold swap delete rename armorstand
			// Who is not affected: operators when ops_bypass is true, players with the permission uma.ban.bypass
			// or uma.ban.bypass.<action>, and players with a rule's bypass_level.
			// Operators also add rules while playing with /uma ban add; those live in the world, not in this file.
			""", EventDefaults::bans, true);

	private EventDefaults() {
	}

	private static EventConfigs.Spec spec(String name, String notes, Supplier<JsonObject> defaults) {
		return spec(name, notes, defaults, false);
	}

	private static EventConfigs.Spec spec(String name, String notes, Supplier<JsonObject> defaults, boolean yaml) {
		// stripTrailing drops the notes' final newline, since HEADER already ends with one after
		// %s; without it the header would end in an empty line.
		return new EventConfigs.Spec(name, HEADER.formatted(name, name, notes.stripTrailing()), defaults, yaml);
	}

	private static JsonObject bee() {
		JsonObject root = new JsonObject();
		root.addProperty("summoner_item", "minecraft:honeycomb_block");
		root.addProperty("summon_needs_sneak", true);
		root.addProperty("name", "");
		// At 20 ticks per second, 60 ticks is 3 seconds between drops, and a bee makes 5 to 12
		// drops.
		root.addProperty("wait_ticks", 60);
		root.addProperty("rounds_min", 5);
		root.addProperty("rounds_max", 12);
		root.addProperty("announce", true);
		// The reward keys are written straight into the bee's root, while boss nests the same
		// block under "rewards".
		rewards(root, 0.01D);

		JsonObject spawn = new JsonObject();
		spawn.addProperty("enabled", true);
		// Every 1200 ticks (one minute) a roll at 0.15 may bring a bee, and a player who got one
		// waits 12000 ticks (ten minutes).
		spawn.addProperty("check_ticks", 1200);
		spawn.addProperty("chance", 0.15D);
		spawn.addProperty("player_cooldown_ticks", 12000);
		spawn.addProperty("min_distance", 4);
		spawn.addProperty("max_distance", 10);
		spawn.addProperty("attempts", 30);
		root.add("spawn", spawn);
		return root;
	}

	private static JsonObject boss() {
		JsonObject root = new JsonObject();
		// A check runs every 100 ticks (5 seconds) with a 0.001 chance, and the day counts keep
		// bosses at least 20 in-game days apart.
		root.addProperty("check_ticks", 100);
		root.addProperty("chance", 0.001D);
		root.addProperty("min_days_between", 20);
		root.addProperty("first_day", 20);
		root.addProperty("radius_min", 120);
		root.addProperty("radius_max", 300);
		root.addProperty("max_health_cap", 1024);
		root.addProperty("attack_per_level", 4D);
		root.addProperty("announce_title", true);
		// The level numbers 5, 10 and 20 are repeated as string keys in abilities_per_level and
		// rewards.tries, because JSON object keys are strings.
		JsonArray levels = new JsonArray();
		levels.add(5);
		levels.add(10);
		levels.add(20);
		root.add("levels", levels);

		JsonObject perLevel = new JsonObject();
		perLevel.addProperty("5", 1);
		perLevel.addProperty("10", 2);
		perLevel.addProperty("20", 3);
		root.add("abilities_per_level", perLevel);

		root.add("boss_tags", JsonValues.array(List.of("c:bosses", "twilightforest:bosses")));
		root.add("extra_bosses", JsonValues.array(List.of("minecraft:wither", "minecraft:warden", "minecraft:elder_guardian")));
		root.add("excluded_bosses", JsonValues.array(List.of("minecraft:ender_dragon")));

		// Each ability gets its own object with enabled true and the interval in ticks passed to
		// ability, e.g. wither_aura every 60 ticks (3 seconds).
		JsonObject abilities = new JsonObject();
		ability(abilities, "lightning", 160);
		ability(abilities, "minions", 300);
		ability(abilities, "shockwave", 160);
		ability(abilities, "regeneration", 100);
		ability(abilities, "shield", 400);
		ability(abilities, "fire_rain", 120);
		ability(abilities, "wither_aura", 60);
		root.add("abilities", abilities);

		JsonObject rewards = new JsonObject();
		JsonObject tries = new JsonObject();
		tries.addProperty("5", 1);
		tries.addProperty("10", 1);
		tries.addProperty("20", 1);
		rewards.add("tries", tries);
		rewards(rewards, 0.01D);
		root.add("rewards", rewards);
		return root;
	}

	private static void ability(JsonObject abilities, String name, int every) {
		JsonObject ability = new JsonObject();
		ability.addProperty("enabled", true);
		ability.addProperty("every_ticks", every);
		abilities.add(name, ability);
	}

	/** Bloque de recompensas; se usa igual en la abeja y en periodic_boss. */
	private static void rewards(JsonObject target, double rareChance) {
		target.addProperty("rare_chance", rareChance);
		target.add("items", JsonValues.array(PackLoot.ITEMS));
		target.add("rare_items", JsonValues.array(PackLoot.RARE));
		// excluded and manual_drops start as empty arrays so the keys appear in the written file
		// for the user to fill.
		target.add("excluded", new JsonArray());

		JsonObject coins = new JsonObject();
		coins.add("items", JsonValues.array(PackLoot.COINS));
		// Coins range from 1 to 5 items.
		coins.addProperty("min", 1);
		coins.addProperty("max", 5);
		target.add("coins", coins);

		target.add("manual_drops", new JsonArray());
		target.addProperty("only_manual", false);
	}

	private static JsonObject npc() {
		JsonObject root = new JsonObject();
		root.addProperty("spawn_period_ticks", 6000);
		// 300 seconds is 5 minutes, and 6000 ticks between spawn periods is also 5 minutes.
		root.addProperty("lifetime_seconds", 300);
		root.addProperty("max_active", 1);
		root.addProperty("invulnerable", false);
		root.addProperty("one_hit_tools", true);
		root.addProperty("drops", false);
		root.addProperty("distance_min", 6);
		root.addProperty("distance_max", 10);
		// Only the overworld is listed by default.
		root.add("dimensions", JsonValues.array(List.of("minecraft:overworld")));

		root.add("mobs", JsonValues.array(List.of(
				"minecraft:villager", "minecraft:witch", "minecraft:evoker",
				"minecraft:illusioner", "minecraft:vindicator", "minecraft:pillager")));
		root.add("names", JsonValues.array(List.of(
				"Aldric", "Brienne", "Cael", "Dara", "Eron", "Fenna", "Garrick", "Hilda",
				"Ivor", "Jora", "Kellan", "Lyra", "Mordo", "Nessa", "Orin", "Petra")));

		// The weights 50, 30, 15 and 5 add up to 100, and prize_count grows from 1 to 3 with
		// difficulty.
		JsonObject levels = new JsonObject();
		levels.add("easy", level("Fácil", "green", 50, 1, 50, 120,
				PackLoot.EASY_DELIVERIES, PackLoot.EASY_PRIZES));
		levels.add("hard", level("Difícil", "gold", 30, 1, 150, 300,
				PackLoot.HARD_DELIVERIES, PackLoot.HARD_PRIZES));
		levels.add("ultra", level("Ultra difícil", "red", 15, 2, 400, 700,
				PackLoot.ULTRA_DELIVERIES, PackLoot.ULTRA_PRIZES));
		levels.add("hardcore", level("Hardcore", "dark_red", 5, 3, 1000, 1500,
				PackLoot.HARDCORE_DELIVERIES, PackLoot.HARDCORE_PRIZES));
		root.add("levels", levels);
		return root;
	}

	/**
	 * Builds one level object: display name, color name, weight, prize_count, an xp range from
	 * xpMin to xpMax, and the deliveries and prizes tables.
	 */
	private static JsonObject level(String name, String color, int weight, int prizeCount,
			int xpMin, int xpMax, Object[][] deliveries, Object[][] prizes) {
		JsonObject level = new JsonObject();
		level.addProperty("name", name);
		level.addProperty("color", color);
		level.addProperty("weight", weight);
		level.addProperty("prize_count", prizeCount);
		level.add("xp", JsonValues.range(xpMin, xpMax));
		level.add("deliveries", rows(deliveries));
		level.add("prizes", rows(prizes));
		return level;
	}

	/**
	 * Each row must be at least three entries long, of type String, Integer and Integer; a shorter
	 * row or another type throws while the defaults are built. A row like {id, 1, 4} becomes the
	 * array [id, 1, 4].
	 */
	private static JsonArray rows(Object[][] values) {
		JsonArray rows = new JsonArray();
		for (Object[] value : values) {
			JsonArray row = new JsonArray();
			// The casts pick JsonArray's String and Number overloads of add.
			row.add((String) value[0]);
			row.add((Integer) value[1]);
			row.add((Integer) value[2]);
			rows.add(row);
		}
		return rows;
	}

	private static JsonObject welcome() {
		JsonObject root = new JsonObject();
		JsonObject money = new JsonObject();
		money.addProperty("enabled", true);
		// 2500 mangos are paid once per key, so renaming the key pays again as the notes describe.
		money.addProperty("mangos", 2500);
		money.addProperty("key", "starting_money_1");
		// 160 ticks is 8 seconds after joining, and the quest notice below waits 200 ticks (10
		// seconds), so the money message comes first.
		money.addProperty("delay_ticks", 160);
		money.addProperty("message", "");
		root.add("starting_money", money);

		JsonObject quests = new JsonObject();
		quests.addProperty("enabled", true);
		quests.addProperty("only_with_ftb_quests", true);
		quests.addProperty("key", "quest_notice_1");
		quests.addProperty("delay_ticks", 200);
		// Empty strings make the mod fall back to its translated texts, as the welcome notes say.
		quests.addProperty("chat_message", "");
		quests.addProperty("title", "");
		quests.addProperty("subtitle", "");
		quests.addProperty("title_first_join_only", true);
		root.add("quest_notice", quests);
		return root;
	}

	/** Valores base del archivo de baneos (YAML). */
	private static JsonObject bans() {
		JsonObject root = new JsonObject();
		root.addProperty("enabled", true);
		root.addProperty("ops_bypass", true);
		root.addProperty("remove_recipes", true);
		root.addProperty("refresh_clients", false);
		// Inventories are scanned every 10 ticks (half a second), and a player is warned at most
		// once every 40 ticks (2 seconds).
		root.addProperty("scan_interval_ticks", 10);
		root.addProperty("notify_cooldown_ticks", 40);
		root.addProperty("log_all", false);

		JsonObject feedback = new JsonObject();
		feedback.addProperty("sound", "minecraft:entity.villager.no");
		feedback.addProperty("volume", 1D);
		feedback.addProperty("pitch", 1D);
		feedback.addProperty("particle", "");
		// An empty particle id with a count of 0 leaves only the sound as feedback by default.
		feedback.addProperty("particle_count", 0);
		root.add("feedback", feedback);

		// The banned and disabled lists come prefilled from PackBans, while rules starts empty.
		root.add("banned", JsonValues.array(PackBans.BANNED));
		root.add("disabled", JsonValues.array(PackBans.DISABLED));
		root.add("rules", new JsonArray());
		// blacklist/whitelist de reglas avanzadas y nombres: el mod solo deja objetos vacios
		root.add("blacklist", new JsonObject());
		root.add("whitelist", new JsonObject());
		root.add("custom_items", new JsonObject());
		return root;
	}
}
