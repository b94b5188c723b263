package dalvevio.ultimatemodadditions.ban;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.config.JsonValues;
import dalvevio.ultimatemodadditions.config.ScriptedConfigs;
import dalvevio.ultimatemodadditions.event.EventDefaults;
import dalvevio.ultimatemodadditions.event.ItemSpec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Resolves which {@link BanRule}s govern an item and answers whether an action should be
 * denied. Reads the bans config, scripted rules and the runtime-added rules held in
 * {@link BanState}, and keeps them in one indexed {@link Snapshot} rebuilt whenever any
 * source changes.
 *
 * <p>Rather than asking "is this item banned", the evaluation asks "does any rule forbid
 * <em>this action</em> in <em>this dimension</em>".
 */
public final class BanService {
	/** A denial: the rule that forbade it, remaining cooldown, and any per-rule message. */
	public record Denial(BanRule rule, long remaining, List<String> messages) {}

	/** Everything a check needs to know about one attempted action. */
	public record Check(ServerPlayer player, ItemStack stack, BanAction action, ItemStack other,
			String entity) {
		/** A check with no secondary item and no entity context. */
		public Check(ServerPlayer player, ItemStack stack, BanAction action) {
			this(player, stack, action, ItemStack.EMPTY, null);
		}
	}

	/** An immutable index of the active rules, keyed by item for fast lookup. */
	private record Snapshot(List<BanRule> all, Map<Item, List<BanRule>> exact, List<BanRule> general,
			List<Scope> whitelists) {}

	/** A whitelist region, kept apart from the bans: inside it, only allow-rules apply. */
	private record Scope(Selector dimensions, RuleData data, Set<BanAction> ignored, List<BanRule> allowed) {}

	/**
	 * Starts empty. banned() reads this field without rebuilding, so it reports nothing until some
	 * call has gone through snapshot().
	 */
	private static Snapshot current = new Snapshot(List.of(), Map.of(), List.of(), List.of());
	private static JsonObject lastConfig;
	/**
	 * The -1 sentinels cannot equal a counter that starts at zero and only increments, so the
	 * first snapshot() call builds.
	 */
	private static int lastScripted = -1, lastLive = -1;
	private static MinecraftServer lastServer;

	/** The data versions last reported by {@link #consumeChange}. */
	private static JsonObject appliedConfig;
	private static int appliedScripted = -1, appliedLive = -1;

	/** Last-used times for rule cooldowns, keyed by (player, rule). */
	private static final Map<String, Long> COOLDOWNS = new HashMap<>();

	private BanService() {}

	/** The current bans config object. */
	public static JsonObject config() {
		return EventConfigs.get(EventDefaults.BANS);
	}

	public static boolean enabled() {
		return JsonValues.bool(config(), "enabled", true);
	}

	/**
	 * Records that the rules are in sync with the current server's data, so the next
	 * {@link #consumeChange} reports nothing to do.
	 */
	public static synchronized void markApplied(MinecraftServer server) {
		appliedConfig = config();
		appliedScripted = ScriptedConfigs.version();
		appliedLive = BanState.get(server).version();
	}

	/**
	 * True when the config, the scripted rules or the live rules changed since the last call.
	 */
	public static synchronized boolean consumeChange(MinecraftServer server) {
		JsonObject config = config();
		int scripted = ScriptedConfigs.version();
		int live = BanState.get(server).version();
		// The config is compared by identity: only a different JsonObject counts as a change, and
		// an object edited in place does not.
		boolean changed = config != appliedConfig || scripted != appliedScripted || live != appliedLive;
		appliedConfig = config;
		appliedScripted = scripted;
		appliedLive = live;
		return changed;
	}

	/** Drops the cached snapshot so the next lookup rebuilds it. */
	public static synchronized void invalidate() {
		// A null lastConfig differs from any non-null config, so the next snapshot() rebuilds even
		// if no version moved.
		lastConfig = null;
	}

	private static synchronized Snapshot snapshot(MinecraftServer server) {
		JsonObject config = config();
		BanState state = BanState.get(server);
		// The server is compared too. BanState lives in each server's storage, so two servers can
		// report the same version for different rules.
		if (config != lastConfig || ScriptedConfigs.version() != lastScripted
				|| state.version() != lastLive || server != lastServer) {
			current = build(server.registryAccess(), config, state);
			lastConfig = config;
			lastScripted = ScriptedConfigs.version();
			lastLive = state.version();
			lastServer = server;
		}
		return current;
	}

	/** All currently active rules. */
	public static List<BanRule> rules(MinecraftServer server) {
		return snapshot(server).all();
	}

	/**
	 * Every item named in the config's {@code disabled} and {@code banned} lists, mapped to
	 * whether it is a disabled entry. Live rules from {@link BanState} are not read here.
	 */
	public static Map<Item, Boolean> listedItems() {
		Map<Item, Boolean> listed = new HashMap<>();
		// A disabled config yields an empty map, not the listed items.
		if (!enabled()) return listed;
		JsonObject config = config();
		for (String id : JsonValues.strings(config, "disabled")) {
			Item item = ItemSpec.item(id);
			if (item != null) listed.put(item, true);
		}
		// The banned list is read after the disabled list, so an item in both ends up mapped to
		// false.
		for (String id : JsonValues.strings(config, "banned")) {
			Item item = ItemSpec.item(id);
			if (item != null) listed.put(item, false);
		}
		return listed;
	}

	/**
	 * Whether any rule in the last built snapshot names {@code item} exactly. Reads the cached
	 * snapshot, so no server is needed.
	 */
	public static boolean banned(Item item) {
		// This may be stale until the next snapshot() call picks up a change.
		return enabled() && current.exact().containsKey(item);
	}

	/** The rules that match a concrete {@code stack}, in matching order. */
	public static List<BanRule> rulesFor(MinecraftServer server, ItemStack stack) {
		Snapshot snapshot = snapshot(server);
		List<BanRule> found = new ArrayList<>();
		for (BanRule rule : candidates(snapshot, stack.getItem())) {
			if (rule.target().matches(stack)) found.add(rule);
		}
		return found;
	}

	/**
	 * Exact rules come before general ones. When one side is absent, the snapshot's own list is
	 * returned, so callers must not modify the result.
	 */
	private static List<BanRule> candidates(Snapshot snapshot, Item item) {
		List<BanRule> exact = snapshot.exact().get(item);
		if (exact == null) return snapshot.general();
		if (snapshot.general().isEmpty()) return exact;
		List<BanRule> both = new ArrayList<>(exact);
		both.addAll(snapshot.general());
		return both;
	}

	/**
	 * The single evaluation point: returns the denial that forbids the action, or {@code null}
	 * to allow it. A rule denies an action when it covers the item, covers that action, and
	 * its region covers the player's dimension. Bypass, then cooldown, then other rules — the
	 * cooldown check can allow a use even though a rule covers it.
	 */
	public static Denial deny(Check check) {
		ServerPlayer player = check.player();
		ItemStack stack = check.stack();
		if (stack.isEmpty() || !enabled()) return null;
		Snapshot snapshot = snapshot(player.server);
		// With no rules and no whitelist scopes there is nothing to evaluate.
		if (snapshot.all().isEmpty() && snapshot.whitelists().isEmpty()) return null;

		String dimension = player.level().dimension().location().toString();
		String mode = player.gameMode.getGameModeForPlayer().getName();
		Denial denial = null;
		for (BanRule rule : candidates(snapshot, stack.getItem())) {
			if (!rule.applies(check.action(), dimension)) continue;
			if (!rule.target().matches(stack)) continue;
			if (!dataMatches(rule.data(), check, mode)) continue;
			// A negative bypassLevel means the rule has no bypass. A player who meets the level
			// skips only this rule, and later rules are still tried.
			if (rule.data().bypassLevel() >= 0 && player.hasPermissions(rule.data().bypassLevel())) continue;
			// 0 or more means denied, since a rule without a cooldown returns 0. A negative result
			// has already stamped this use, and the loop moves on to the next rule.
			long remaining = cooldown(player, rule);
			if (remaining >= 0) {
				denial = new Denial(rule, remaining, rule.data().messages());
				break;
			}
		}

		// Whitelists are consulted only when no ban rule denied. The first matching scope without
		// an allow-rule for this action and stack denies.
		if (denial == null) {
			for (Scope scope : snapshot.whitelists()) {
				if (!scope.dimensions().matches(dimension)) continue;
				if (scope.ignored().contains(check.action())) continue;
				boolean allowed = false;
				for (BanRule rule : scope.allowed()) {
					// Allow-rules are checked on action and target only; their dimensions and data
					// are not consulted here.
					if (!rule.actions().contains(check.action()) || !rule.target().matches(stack)) continue;
					allowed = true;
					break;
				}
				if (allowed) continue;
				// The synthetic rule exists only to carry the denial. It is never added to the
				// snapshot, and its remaining time is always 0.
				BanRule synthetic = new BanRule(ItemTarget.exact(stack.getItem()), EnumSet.of(check.action()),
						scope.dimensions(), scope.data(), false, false, "whitelist");
				denial = new Denial(synthetic, 0, scope.data().messages());
				break;
			}
		}

		// The permission bypass runs last, so it lifts both rule denials and whitelist denials.
		if (denial == null || BanPermissions.bypasses(player, check.action())) return null;
		return denial;
	}

	/** Whether the advanced conditions of a rule hold in the current context. */
	private static boolean dataMatches(RuleData data, Check check, String gameMode) {
		// An empty set means no condition of that kind.
		if (!data.gamemodes().isEmpty() && !data.gamemodes().contains(gameMode)) return false;
		// An entity condition fails when the check carries no entity.
		if (!data.entities().isEmpty()
				&& (check.entity() == null || !data.entities().contains(check.entity()))) return false;
		// A materials condition needs a non-empty secondary stack whose registry id matches.
		if (data.materials() != null) {
			if (check.other().isEmpty()) return false;
			return data.materials().matches(idOf(check.other()));
		}
		return true;
	}

	/**
	 * Whether an entity may not drop the stack in the given dimension — a lightweight query
	 * that needs no player.
	 */
	public static boolean deniesDrop(MinecraftServer server, String dimension, ItemStack stack, String entity) {
		// Only actions, dimension, target and entities are checked. Gamemode, bypass, cooldown and
		// whitelists play no part in drops.
		if (!enabled() || stack.isEmpty()) return false;
		for (BanRule rule : candidates(snapshot(server), stack.getItem())) {
			Set<String> entities = rule.data().entities();
			if (!rule.applies(BanAction.ENTITY_DROP, dimension)) continue;
			if (!rule.target().matches(stack)) continue;
			if (!entities.isEmpty() && !entities.contains(entity)) continue;
			return true;
		}
		return false;
	}

	/** The registry id of {@code stack}'s item, for material matching. */
	public static String idOf(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
	}

	/**
	 * Milliseconds left on a rule's cooldown for this player, {@code 0} if the rule has no
	 * cooldown, or negative if usable now.
	 */
	private static synchronized long cooldown(ServerPlayer player, BanRule rule) {
		long wait = rule.data().cooldown();
		if (wait <= 0) return 0;
		// The key uses the rule's identity hash. A rebuild creates new rule objects, so their
		// cooldowns start over, and old keys stay until forget().
		String key = player.getUUID() + ":" + System.identityHashCode(rule);
		long now = System.currentTimeMillis();
		Long last = COOLDOWNS.get(key);
		// With a wait of 5000 ms and a last use 1000 ms ago, this returns 4000. A use that is
		// refused here does not move the stamp.
		if (last != null && now - last < wait) return wait - (now - last);
		COOLDOWNS.put(key, now);
		return -1;
	}

	/** Drops a player's cooldown memory. */
	public static synchronized void forget(UUID player) {
		// Keys have the form "uuid:hash", so a prefix match on the UUID string selects every rule
		// key for this player.
		COOLDOWNS.keySet().removeIf(key -> key.startsWith(player.toString()));
	}

	/**
	 * Builds the indexed snapshot from the static config (the list/rules/blacklist/whitelist
	 * forms), {@link ScriptedConfigs#bans() scripted rules}, and the live {@link BanState} store.
	 */
	private static Snapshot build(HolderLookup.Provider registries, JsonObject config, BanState state) {
		List<BanRule> all = new ArrayList<>();
		List<Scope> whitelists = new ArrayList<>();
		// A disabled config gives an empty snapshot with no whitelist scopes.
		if (!JsonValues.bool(config, "enabled", true)) {
			return new Snapshot(all, Map.of(), List.of(), whitelists);
		}
		Map<String, CustomItem> customs = CustomItem.parseAll(JsonValues.object(config, "custom_items"), registries);
		Selector everywhere = Selector.everything();

		// The flat lists cover every action in every dimension.
		for (String id : JsonValues.strings(config, "disabled")) {
			// The fifth argument marks the entry as disabled rather than banned. The sixth is true
			// only for rules from BanState.
			all.add(new BanRule(ItemTarget.parse(id, customs, registries), EnumSet.allOf(BanAction.class),
					everywhere, RuleData.EMPTY, true, false, "file"));
		}
		for (String id : JsonValues.strings(config, "banned")) {
			all.add(new BanRule(ItemTarget.parse(id, customs, registries), EnumSet.allOf(BanAction.class),
					everywhere, RuleData.EMPTY, false, false, "file"));
		}
		// One rule per entry; no actions listed means every action.
		for (JsonObject rule : JsonValues.objects(config, "rules")) {
			List<String> names = new ArrayList<>(JsonValues.strings(rule, "actions"));
			names.addAll(JsonValues.strings(rule, "modes")); // "modes" is accepted alongside "actions"
			// A rule whose action names parse to null or an empty set is dropped entirely.
			Set<BanAction> actions = names.isEmpty() ? EnumSet.allOf(BanAction.class)
					: BanAction.parse(String.join(",", names));
			if (actions == null || actions.isEmpty()) continue;
			// No dimensions listed means every dimension.
			String dimensions = String.join(",", JsonValues.strings(rule, "dimensions"));
			String message = JsonValues.string(rule, "message", "");
			all.add(new BanRule(ItemTarget.parse(JsonValues.string(rule, "item", ""), customs, registries),
					actions, dimensions.isEmpty() ? everywhere : Selector.parse(dimensions, true),
					message.isEmpty() ? RuleData.EMPTY : RuleData.of(List.of(message)), false, false, "file"));
		}
		blacklist(all, JsonValues.object(config, "blacklist"), customs, registries);
		whitelist(whitelists, JsonValues.object(config, "whitelist"), customs, registries);

		// Scripted rules follow the config rules; an entry may carry a message after '|'.
		for (java.util.Map.Entry<String, List<String>> scripted : ScriptedConfigs.bans().entrySet()) {
			// The map key holds the action names. An unparseable key drops all of its entries.
			Set<BanAction> actions = BanAction.parse(scripted.getKey());
			if (actions == null) continue;
			for (String entry : scripted.getValue()) {
				// The split is at the first '|': "minecraft:tnt|No TNT" gives the id
				// "minecraft:tnt" and the message "No TNT". Any later '|' stays in the message.
				int split = entry.indexOf('|');
				String id = split < 0 ? entry : entry.substring(0, split);
				String message = split < 0 ? "" : entry.substring(split + 1);
				all.add(new BanRule(ItemTarget.parse(id, customs, registries), actions, everywhere,
						message.isEmpty() ? RuleData.EMPTY : RuleData.of(List.of(message)), false, false,
						"kubejs"));
			}
		}

		// Live rules are added last and are the only ones whose sixth argument is true.
		for (BanState.Entry entry : state.entries()) {
			all.add(new BanRule(ItemTarget.parse(entry.item(), customs, registries),
					BanAction.fromMask(entry.actions()),
					entry.dimensions().isBlank() ? everywhere : Selector.parse(entry.dimensions(), true),
					entry.message().isEmpty() ? RuleData.EMPTY : RuleData.of(List.of(entry.message())),
					entry.disabled(), true, "live"));
		}

		// A rule goes under each of its exact items. A null exactItems means the rule could match
		// anything, so it is tried for every item. Each list keeps the order of all (config,
		// scripted, live), and the first match wins in deny().
		Map<Item, List<BanRule>> exact = new HashMap<>();
		List<BanRule> general = new ArrayList<>();
		for (BanRule rule : all) {
			Set<Item> items = rule.target().exactItems();
			if (items == null) general.add(rule);
			else items.forEach(item -> exact.computeIfAbsent(item, key -> new ArrayList<>()).add(rule));
		}
		return new Snapshot(all, exact, general, whitelists);
	}

	/** Reads the per-dimension blacklist scopes, in flat or nested form. */
	private static void blacklist(List<BanRule> target, JsonObject tree,
			Map<String, CustomItem> customs, HolderLookup.Provider registries) {
		for (java.util.Map.Entry<String, JsonElement> scope : tree.entrySet()) {
			// A scope whose value is not an object is skipped.
			if (!scope.getValue().isJsonObject()) continue;
			Selector dimensions = Selector.parse(scope.getKey(), true);
			for (java.util.Map.Entry<String, JsonElement> item : scope.getValue().getAsJsonObject().entrySet()) {
				ItemTarget itemTarget = ItemTarget.parse(item.getKey(), customs, registries);
				JsonElement value = item.getValue();
				// Values that are neither a primitive nor an object, such as arrays, add no rule.
				if (value.isJsonPrimitive()) {
					// The flat form: "minecraft:elytra": "break,place,craft"
					Set<BanAction> actions = BanAction.parse(value.getAsString());
					if (actions != null) target.add(new BanRule(itemTarget, actions, dimensions,
							RuleData.EMPTY, false, false, "file"));
				} else if (value.isJsonObject()) {
					// The nested form: "minecraft:elytra": { "break": {...} }
					for (java.util.Map.Entry<String, JsonElement> action : value.getAsJsonObject().entrySet()) {
						Set<BanAction> actions = BanAction.parse(action.getKey());
						if (actions != null) target.add(new BanRule(itemTarget, actions, dimensions,
								RuleData.parse(action.getValue()), false, false, "file"));
					}
				}
			}
		}
	}

	/** Reads the whitelist scopes — what is allowed, with everything else forbidden. */
	private static void whitelist(List<Scope> target, JsonObject tree,
			Map<String, CustomItem> customs, HolderLookup.Provider registries) {
		for (java.util.Map.Entry<String, JsonElement> scope : tree.entrySet()) {
			if (!scope.getValue().isJsonObject()) continue;
			JsonObject body = scope.getValue().getAsJsonObject();
			// "ignored" may be a single string or an array of strings.
			Set<BanAction> ignored = EnumSet.noneOf(BanAction.class);
			JsonElement ignoredElement = body.get("ignored");
			if (ignoredElement != null) {
				List<String> names = new ArrayList<>();
				if (ignoredElement.isJsonArray()) ignoredElement.getAsJsonArray().forEach(e -> names.add(e.getAsString()));
				else names.add(ignoredElement.getAsString());
				Set<BanAction> parsed = BanAction.parse(String.join(",", names));
				if (parsed != null) ignored.addAll(parsed);
			}
			List<BanRule> allowed = new ArrayList<>();
			Selector dimensions = Selector.parse(scope.getKey(), true);
			for (java.util.Map.Entry<String, JsonElement> item : body.entrySet()) {
				// "message" and "ignored" are reserved; every other key is read as an item id.
				if (item.getKey().equals("message") || item.getKey().equals("ignored")) continue;
				Set<BanAction> actions = new HashSet<>();
				JsonElement value = item.getValue();
				if (value.isJsonPrimitive()) {
					Set<BanAction> parsed = BanAction.parse(value.getAsString());
					if (parsed != null) actions.addAll(parsed);
				} else if (value.isJsonObject()) {
					// Only the nested keys are read, and their contents do not matter for
					// allow-rules.
					for (String key : value.getAsJsonObject().keySet()) {
						Set<BanAction> parsed = BanAction.parse(key);
						if (parsed != null) actions.addAll(parsed);
					}
				}
				// An item whose actions all fail to parse gets no allow-rule, so it stays
				// forbidden.
				if (!actions.isEmpty()) allowed.add(new BanRule(ItemTarget.parse(item.getKey(), customs, registries),
						actions, dimensions, RuleData.EMPTY, false, false, "file"));
			}
			// A scope is added even with no allowed items; it then forbids every non-ignored
			// action in its dimensions.
			target.add(new Scope(dimensions, RuleData.parse(body.get("message")), ignored, allowed));
		}
	}

	/** A short human description of a rule: its actions and where it came from. */
	public static String describe(BanRule rule) {
		// Locale.ROOT keeps lower-casing independent of the default locale.
		return BanAction.describe(rule.actions()) + " (" + rule.origin().toLowerCase(Locale.ROOT) + ")";
	}

}
