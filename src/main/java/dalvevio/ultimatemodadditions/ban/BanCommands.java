/*
 * Builds the gamemaster-only /ban command tree and routes each branch to a handler that either
 * changes the stored ban lines or reports on them. Mutating handlers check their input in a fixed
 * order: the action list through BanAction.parse, then the item id against the item registry, then
 * a duplicate line in BanState. Only then do they write to BanState or BanFile and call
 * BanApply.apply. Follow-up steps such as scrubbing read BanService.rules after that call, so they
 * see the new compiled rules. Read-only handlers (list, check, log) query BanService or BanLog and
 * print chat lines; handlers return 0 on failure and 1 or a count otherwise.
 */
package dalvevio.ultimatemodadditions.ban;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import dalvevio.ultimatemodadditions.config.EventConfigs;
import dalvevio.ultimatemodadditions.event.EventDefaults;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The whole {@code /ban} suite (permission level 2). All mutating subcommands apply
 * immediately.
 *
 * <pre>
 * /ban add &lt;actions&gt; [&lt;item&gt; [&lt;message&gt;]]            restrict an item (held item if omitted)
 * /ban in &lt;dim&gt; add &lt;actions&gt; [&lt;item&gt; [&lt;message&gt;]]   ...in one dimension
 * /ban disable [&lt;item&gt; [&lt;message&gt;]]                hard-disable an item (held item if omitted)
 * /ban remove &lt;item&gt;           lift every restriction on an item (deletes all its lines)
 * /ban list [page]                   list active rules
 * /ban check [item]                  explain an item's rules (named item or held stack)
 * /ban info                          explain the hand item (alias)
 * /ban log [player]                  recent block attempts
 * /ban clear                         delete ALL ban lines from ban.json AND the live rules (purges nothing held)
 * /ban purge [player]                purge banned items (default all online)
 * /ban watch                         toggle realtime block notices
 * /ban reload                        re-apply the rules
 * </pre>
 *
 * {@code &lt;actions&gt;} is a comma list of the {@link BanAction} keys, or {@code *}/{@code all}
 * for everything. A leading {@code !} on a term removes that action instead of adding it
 * (base on {@code *} and exclude), e.g. {@code *,!place} or {@code !pickup,!hold}.
 */
public final class BanCommands {
    /**
     * Rules shown per /ban list page; with 23 rules the list has (23 + 9) / 10 = 3 pages.
     */
    private static final int PAGE = 10;

    private BanCommands() {
    }

    /**
     * The permission check sits on the root literal, so every subcommand inherits it. The
     * dimension and remove arguments only suggest values (loaded level keys, ids named in rules)
     * and still accept any resource location typed by hand. The info branch is the same handler as
     * check with no item.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> command() {
        return Commands.literal("ban")
                .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(addTree(Commands.literal("add"), false))
                .then(Commands.literal("in")
                        .then(Commands.argument("dimension", ResourceLocationArgument.id())
                                .suggests((c, b) -> SharedSuggestionProvider.suggestResource(
                                        c.getSource().getServer().levelKeys().stream().map(ResourceKey::location).toList(), b))
                                .then(addTree(Commands.literal("add"), true))))
                .then(Commands.literal("disable")
                        .executes(c -> disableHeld(c, null))
                        .then(itemArgument()
                                .executes(c -> disable(c, ResourceLocationArgument.getId(c, "item"), null))
                                .then(Commands.argument("message", StringArgumentType.greedyString())
                                        .executes(c -> disable(c, ResourceLocationArgument.getId(c, "item"),
                                                StringArgumentType.getString(c, "message"))))))
                .then(Commands.literal("remove")
                        .then(Commands.argument("item", ResourceLocationArgument.id())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(listedIds(c.getSource().getServer()), b))
                                .executes(BanCommands::remove)))
                .then(Commands.literal("list")
                        .executes(c -> list(c, 1))
                        .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                .executes(c -> list(c, IntegerArgumentType.getInteger(c, "page")))))
                .then(Commands.literal("check")
                        .executes(c -> check(c, null))
                        .then(itemArgument()
                                .executes(c -> check(c, ResourceLocationArgument.getId(c, "item")))))
                .then(Commands.literal("info")
                        .executes(c -> check(c, null)))
                .then(Commands.literal("log")
                        .executes(c -> log(c, null))
                        .then(Commands.argument("player", StringArgumentType.word())
                                .executes(c -> log(c, StringArgumentType.getString(c, "player")))))
                .then(Commands.literal("clear")
                        .executes(BanCommands::clearAll))
                .then(Commands.literal("purge")
                        .executes(c -> purge(c, null))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> purge(c, EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("watch")
                        .executes(BanCommands::watch))
                .then(Commands.literal("reload")
                        .executes(BanCommands::reload));
    }

    /**
     * The suggestions cover every registered item, but the argument parses any resource location,
     * so disable and register look the id up in the registry themselves, and check turns an
     * unknown id into an empty stack.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> itemArgument() {
        return Commands.argument("item", ResourceLocationArgument.id())
                .suggests((c, b) -> SharedSuggestionProvider.suggestResource(BuiltInRegistries.ITEM.keySet(), b));
    }

    /**
     * Shared by the top-level add and the in dimension add branches; hasDim tells the handlers to
     * read the "dimension" argument, which exists only in the in branch's context.
     * StringArgumentType.string() reads one unquoted word or a quoted string, so a list containing
     * commas, * or ! has to be quoted.
     */
    private static ArgumentBuilder<CommandSourceStack, ?> addTree(LiteralArgumentBuilder<CommandSourceStack> add, boolean hasDim) {
        // The restricted action set comes before the item. The `<item>` arm targets the
        // named item; omitting it bans the executor's own held item.
        return add.then(Commands.argument("actions", StringArgumentType.string())
                .suggests((c, b) -> SharedSuggestionProvider.suggest(actionNames(), b))
                .executes(c -> addHeld(c, hasDim))
                .then(itemArgument()
                        .executes(c -> add(c, hasDim, null))
                        .then(Commands.argument("message", StringArgumentType.greedyString())
                                .executes(c -> add(c, hasDim, StringArgumentType.getString(c, "message"))))));
    }

    /**
     * Suggests "all" followed by each action key in enum order; "*" and negated terms are accepted
     * by parse but never suggested.
     */
    private static List<String> actionNames() {
        List<String> names = new ArrayList<>(List.of("all"));
        for (BanAction action : BanAction.values()) {
            names.add(action.id());
        }
        return names;
    }

    /** {@code /ban add <actions>} — ban the restricted actions on the held item. */
    private static int addHeld(CommandContext<CommandSourceStack> c, boolean hasDim) throws CommandSyntaxException {
        // getPlayerOrException throws when the source is not a player, so the held-item forms
        // cannot run from the console.
        ServerPlayer player = c.getSource().getPlayerOrException();
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            c.getSource().sendFailure(Component.translatable("command.ultimatemodadditions.ban_empty_hand"));
            return 0;
        }
        // The held-item form has no message argument, so the line is always stored with a null
        // message.
        return register(c, hasDim, BuiltInRegistries.ITEM.getKey(held.getItem()), null);
    }

    /** {@code /ban disable} — hard-disable the held item. */
    private static int disableHeld(CommandContext<CommandSourceStack> c, String message) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            c.getSource().sendFailure(Component.translatable("command.ultimatemodadditions.ban_empty_hand"));
            return 0;
        }
        return disable(c, BuiltInRegistries.ITEM.getKey(held.getItem()), message);
    }

    /** Hard-disable an item: every action, any dimension. Then scrubs it from everyone. */
    private static int disable(CommandContext<CommandSourceStack> c, ResourceLocation id, String message) {
        CommandSourceStack source = c.getSource();
        // An id that is well formed but not registered yields an empty Optional and is rejected
        // before any state is touched.
        Item it = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (it == null) {
            source.sendFailure(Component.translatable("command.ultimatemodadditions.ban_unknown_item", id.toString()));
            return 0;
        }
        MinecraftServer server = source.getServer();
        BanState state = BanState.get(server);
        // The duplicate check uses the empty dimension string, the same value register stores for
        // a line without a dimension. A dimension-specific line for this item therefore does not
        // block a disable.
        if (state.has(id.toString(), "")) {
            source.sendFailure(Component.translatable("command.ultimatemodadditions.ban_exists", id.toString()));
            return 0;
        }
        // "all" is a known term, so parse returns the full action set here and never null.
        Set<BanAction> all = BanAction.parse("all");
        // The final flag is true here, while register passes false for ordinary restriction lines.
        state.add(id.toString(), all, "", message, true);
        // Applying first drops the compiled ruleset, so the BanService.rules call below already
        // includes the line just added.
        BanApply.apply(server);
        // A fresh default stack of the item is matched against the rules. Only the first live,
        // disabled, matching rule is used, and the loop breaks so everyone is scrubbed once.
        for (BanRule rule : BanService.rules(server)) {
            if (rule.live() && rule.disabled() && rule.target().matches(new ItemStack(it))) {
                BanEvents.scrubEveryone(server, rule);
                break;
            }
        }
        source.sendSuccess(() -> Component.translatable("command.ultimatemodadditions.ban_disabled", id.toString()), true);
        return 1;
    }

    private static int add(CommandContext<CommandSourceStack> c, boolean hasDim, String message) {
        return register(c, hasDim, ResourceLocationArgument.getId(c, "item"), message);
    }

    /** Register one item line (shared by the {@code <item>} command and the hand item). */
    private static int register(CommandContext<CommandSourceStack> c, boolean hasDim, ResourceLocation id, String message) {
        CommandSourceStack source = c.getSource();
        String actionsArg = StringArgumentType.getString(c, "actions");
        Set<BanAction> actions = BanAction.parse(actionsArg);
        // Null means an unknown term or no term at all. Empty means the negations removed
        // everything, as in "!pickup,!hold", where both terms subtract from an empty set. By
        // contrast, "*,!place" yields every action except place.
        if (actions == null || actions.isEmpty()) {
            source.sendFailure(Component.translatable("command.ultimatemodadditions.ban_unknown_action", actionsArg));
            return 0;
        }
        Item it = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
        if (it == null) {
            source.sendFailure(Component.translatable("command.ultimatemodadditions.ban_unknown_item", id.toString()));
            return 0;
        }
        // An empty string means the line applies in every dimension; the in branch stores the
        // dimension id instead, for example "minecraft:the_nether".
        String dims = hasDim ? ResourceLocationArgument.getId(c, "dimension").toString() : "";
        MinecraftServer server = source.getServer();
        BanState state = BanState.get(server);
        // Lines are keyed on item id plus dimension string, so the same item can hold one global
        // line and separate per-dimension lines.
        if (state.has(id.toString(), dims)) {
            source.sendFailure(Component.translatable("command.ultimatemodadditions.ban_exists", id.toString()));
            return 0;
        }
        state.add(id.toString(), actions, dims, message, false);
        // The apply must come before the rules lookup below, or the scrub would search a ruleset
        // compiled without this line.
        BanApply.apply(server);
        // A pickup ban scrubs the item from everyone, using the first live rule matching it.
        if (actions.contains(BanAction.PICKUP)) {
            for (BanRule rule : BanService.rules(server)) {
                // Unlike disable, this match does not require the rule to be disabled; any live
                // rule matching a fresh stack of the item is enough.
                if (rule.live() && rule.target().matches(new ItemStack(it))) {
                    BanEvents.scrubEveryone(server, rule);
                    break;
                }
            }
        }
        source.sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.ban_added", id.toString(), BanAction.describe(actions)), true);
        return 1;
    }

    private static int remove(CommandContext<CommandSourceStack> c) {
        ResourceLocation id = ResourceLocationArgument.getId(c, "item");
        MinecraftServer server = c.getSource().getServer();
        // Matching lines are counted from the in-memory state and from the ban file together. An
        // id missing from the item registry can still be removed.
        int removed = BanState.get(server).remove(id.toString());
        removed += BanFile.remove(id.toString());
        // The command fails only when neither source held a line; the rules are re-applied only
        // after something was actually removed.
        if (removed == 0) {
            c.getSource().sendFailure(Component.translatable("command.ultimatemodadditions.ban_not_found", id.toString()));
            return 0;
        }
        BanApply.apply(server);
        c.getSource().sendSuccess(() -> Component.translatable("command.ultimatemodadditions.ban_removed", id.toString()), true);
        return 1;
    }

    private static int list(CommandContext<CommandSourceStack> c, int page) {
        MinecraftServer server = c.getSource().getServer();
        List<BanRule> rules = BanService.rules(server);
        // Ceiling division with a floor of one, so an empty rule list still reports page 1 of 1
        // instead of 0 pages.
        int pages = Math.max(1, (rules.size() + PAGE - 1) / PAGE);
        // A page past the end is clamped rather than rejected: asking for page 7 of 3 shows page
        // 3.
        int show = Math.min(page, pages);
        c.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.ban_list_title", rules.size(), show, pages)
                .withStyle(ChatFormatting.GOLD), false);
        // For page 3 of 23 rules this prints indices 20 to 22, and the min keeps the last page
        // from running past the list.
        for (int i = (show - 1) * PAGE; i < Math.min(rules.size(), show * PAGE); i++) {
            BanRule rule = rules.get(i);
            c.getSource().sendSuccess(() -> Component.literal("  " + describe(rule)).withStyle(ChatFormatting.GRAY), false);
        }
        // The result is the total rule count, not the number of lines printed on this page.
        return rules.size();
    }

    /**
     * Formats a rule as target, the action keys in brackets (or "disabled" for a disabled rule),
     * then dimensions and origin in parentheses.
     */
    private static String describe(BanRule rule) {
        return rule.target() + " [" + (rule.disabled() ? "disabled" : BanAction.describe(rule.actions())) + "] "
                + rule.dimensions() + " (" + rule.origin() + ')';
    }

    private static int check(CommandContext<CommandSourceStack> c, ResourceLocation id) throws CommandSyntaxException {
        CommandSourceStack source = c.getSource();
        // A player is required even when an item is named, because the deny checks below are
        // evaluated for this player.
        ServerPlayer player = source.getPlayerOrException();
        ItemStack stack;
        if (id == null) {
            stack = player.getMainHandItem();
        } else {
            Item it = BuiltInRegistries.ITEM.getOptional(id).orElse(null);
            // An unknown id becomes an empty stack, so it is reported with the same empty-hand
            // message as an empty main hand.
            stack = it == null ? ItemStack.EMPTY : new ItemStack(it);
        }
        if (stack.isEmpty()) {
            source.sendFailure(Component.translatable("command.ultimatemodadditions.ban_empty_hand"));
            return 0;
        }
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        // rulesFor lists the rules matching the stack, while the loop below asks BanService.deny
        // about each action separately for this player. A rule limited to another dimension can
        // therefore appear in the list while the verdict shows nothing denied.
        List<BanRule> rules = BanService.rulesFor(source.getServer(), stack);
        source.sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.ban_check_title", itemId, rules.size()).withStyle(ChatFormatting.GOLD), false);
        for (BanRule rule : rules) {
            source.sendSuccess(() -> Component.literal("  " + describe(rule)).withStyle(ChatFormatting.GRAY), false);
        }
        List<String> denied = new ArrayList<>();
        for (BanAction action : BanAction.values()) {
            if (BanService.deny(new BanService.Check(player, stack, action)) != null) {
                denied.add(action.id());
            }
        }
        // With no action denied the line is green with the free message; otherwise it is red and
        // names the denied keys joined by commas.
        source.sendSuccess(() -> Component.translatable(denied.isEmpty()
                ? "command.ultimatemodadditions.ban_check_free" : "command.ultimatemodadditions.ban_check_blocked",
                String.join(", ", denied)).withStyle(denied.isEmpty() ? ChatFormatting.GREEN : ChatFormatting.RED), false);
        return rules.size();
    }

    private static int log(CommandContext<CommandSourceStack> c, String player) {
        // Asks BanLog for at most 10 recent entries; with no name given, the player filter is
        // passed as null.
        List<BanLog.Entry> entries = BanLog.recent(player, 10);
        c.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.ban_log_title", entries.size()).withStyle(ChatFormatting.GOLD), false);
        long now = System.currentTimeMillis();
        for (BanLog.Entry e : entries) {
            // Elapsed time is shown in whole seconds, so an entry 125400 ms old reads 125s; it is
            // clamped at 0 if the clock has moved behind an entry's time.
            long ago = Math.max(0, (now - e.time()) / 1000);
            c.getSource().sendSuccess(() -> Component.literal(
                    "  " + ago + "s  " + e.player() + "  " + e.item() + "  " + e.action() + "  " + e.dimension())
                    .withStyle(ChatFormatting.GRAY), false);
        }
        return entries.size();
    }

    /** Item ids named in any rule, for remove tab-completion. */
    private static List<String> listedIds(MinecraftServer server) {
        // The TreeSet removes duplicate ids across rules and sorts the suggestions. Rules whose
        // target reports no exact item set contribute nothing.
        Set<String> ids = new TreeSet<>();
        for (BanRule rule : BanService.rules(server)) {
            Set<Item> exact = rule.target().exactItems();
            if (exact != null) {
                exact.forEach(item -> ids.add(BuiltInRegistries.ITEM.getKey(item).toString()));
            }
        }
        return new ArrayList<>(ids);
    }

    /**
     * Wipe every ban: the entries in ban.json AND the live in-memory rules. Items already held
     * are not purged; that is the separate {@code /ban purge}.
     */
    private static int clearAll(CommandContext<CommandSourceStack> c) {
        MinecraftServer server = c.getSource().getServer();
        // The file lines and the in-memory lines are counted separately so the message can report
        // both, and the rules are re-applied even when both counts are zero.
        int fromFile = BanFile.clear();
        int fromState = BanState.get(server).clearAll();
        int cleared = fromFile + fromState;
        BanApply.apply(server);
        c.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.ban_cleared_all", cleared, fromFile, fromState)
                .withStyle(ChatFormatting.GREEN), true);
        return cleared;
    }

    /** Purge banned items from the given player, or from every online player when none is given. */
    private static int purge(CommandContext<CommandSourceStack> c, ServerPlayer target) {
        MinecraftServer server = c.getSource().getServer();
        // With no target, every online player is purged, and the third argument tells BanPurge
        // that the all-players form was used.
        List<ServerPlayer> players = target == null
                ? server.getPlayerList().getPlayers() : List.of(target);
        BanPurge.Result result = BanPurge.clear(server, players, target == null);
        c.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.ban_purged", result.items(), result.players(), result.dropped())
                .withStyle(ChatFormatting.GREEN), true);
        // The result adds removed items to dropped ones, so it is zero only when nothing was
        // touched.
        return result.items() + result.dropped();
    }

    private static int watch(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        // toggleWatch returns the new state for this player's UUID, and that state picks the
        // message and colour.
        boolean on = BanEvents.toggleWatch(player.getUUID());
        c.getSource().sendSuccess(() -> Component.translatable(on
                ? "command.ultimatemodadditions.ban_watch_on" : "command.ultimatemodadditions.ban_watch_off")
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.YELLOW), false);
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> c) {
        MinecraftServer server = c.getSource().getServer();
        // Reads the ban file again, even within the second it is otherwise kept, then re-applies the
        // rules and reports how many rules are compiled afterwards.
        EventConfigs.forget(EventDefaults.BANS.name());
        BanApply.apply(server);
        c.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.ban_reloaded", BanService.rules(server).size()), true);
        // Success is reported even when the reload compiles zero rules; that count only appears in
        // the message.
        return 1;
    }
}
