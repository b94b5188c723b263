/*
 * Builds the help subcommand from two static tables, sections and entries, each holding a
 * visibility predicate tested against the reader each time it runs. The bare command prints a
 * title, one clickable line per visible section and a hint. With a section argument it prints that
 * section's title and its visible entries, in table order. Suggestions for the argument use the
 * same section predicates, and every printed usage goes through line, which adds a suggest-only
 * click.
 */
package dalvevio.ultimatemodadditions.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.function.Predicate;

import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.daily.DailyPermissions;
import dalvevio.ultimatemodadditions.shop.ShopPermissions;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * {@code /uma help} - lists Ultimate Mod Additions commands by section.
 *
 * <p>A section or line is shown only when its predicate passes for the reader.
 * Clicking a usage line suggests the command up to its first argument and never
 * runs anything.
 */
public final class UMAHelp {

    /**
     * Prefix for all translation keys: section names use KEY + ".section." + id and descriptions
     * use KEY + "." + entry id, such as "command.ultimatemodadditions.help.money_pay".
     */
    private static final String KEY = "command.ultimatemodadditions.help";

    private static final Predicate<CommandSourceStack> ANYONE = source -> true;
    /**
     * Gamemaster level, the same level that gates the config subcommand.
     */
    private static final Predicate<CommandSourceStack> OPERATOR = source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS);
    /**
     * Ignores the reader and depends only on whether ftbchunks is loaded, tested each time the
     * predicate runs.
     */
    private static final Predicate<CommandSourceStack> FTB = source -> ModIds.loaded("ftbchunks");
    /**
     * Both must pass: ftbchunks loaded and the reader an operator.
     */
    private static final Predicate<CommandSourceStack> FTB_OPERATOR = FTB.and(OPERATOR);

    /**
     * The visible predicate gates the overview line, the argument suggestion and the detail view
     * alike.
     */
    private record Section(String id, Predicate<CommandSourceStack> visible) {}

    /**
     * The section field must equal a Section id exactly, or the entry is never shown. Its own
     * predicate is tested only after its section passed.
     */
    private record Entry(String section, String id, String usage, Predicate<CommandSourceStack> visible) {}

    /**
     * This order is the order of overview lines and suggestions.
     */
    private static final List<Section> SECTIONS = List.of(
            new Section("money", ANYONE),
            new Section("shop", ANYONE),
            new Section("jobs", ANYONE),
            new Section("daily", ANYONE),
            new Section("rent", FTB),
            new Section("coliseum", ANYONE),
            new Section("tools", ANYONE),
            new Section("admin", OPERATOR));

    /**
     * Entries are filtered one by one even inside a visible section. For example, a non-operator
     * on a server without ftbchunks sees two of the six money lines, balance and pay. Method
     * references such as ShopPermissions::canEdit are evaluated per reader.
     */
    private static final List<Entry> ENTRIES = List.of(
            new Entry("money", "money_balance", "/uma money balance", ANYONE),
            new Entry("money", "money_balance_other", "/uma money balance <player>", OPERATOR),
            new Entry("money", "money_pay", "/uma money pay <player> <amount>", ANYONE),
            new Entry("money", "money_reset_all", "/uma money take all", OPERATOR),
            new Entry("money", "money_adjust", "/uma money give|take|set <players> <amount>", OPERATOR),
            new Entry("money", "money_team", "/uma money team balance|deposit|withdraw", FTB),
            new Entry("shop", "shop_open", "/uma shop", ANYONE),
            new Entry("shop", "shop_admin", "/uma shop admin", ShopPermissions::canEdit),
            new Entry("shop", "shop_reset", "/uma shop reset", ShopPermissions::canReset),
            new Entry("jobs", "jobs_open", "/uma jobs", ANYONE),
            new Entry("jobs", "jobs_join", "/uma jobs join|leave <job>", ANYONE),
            new Entry("jobs", "jobs_leaveall", "/uma jobs leaveall", ANYONE),
            new Entry("jobs", "jobs_list", "/uma jobs list", ANYONE),
            new Entry("jobs", "jobs_stats", "/uma jobs stats", ANYONE),
            new Entry("jobs", "jobs_info", "/uma jobs info <job>", ANYONE),
            new Entry("jobs", "jobs_top", "/uma jobs top <job>", ANYONE),
            new Entry("jobs", "jobs_boost", "/uma jobs boost add|clear|list", OPERATOR),
            new Entry("jobs", "jobs_admin", "/uma jobs admin employ|fire|setlevel|addxp", OPERATOR),
            new Entry("daily", "daily_open", "/uma daily", ANYONE),
            new Entry("daily", "daily_alias", "/rewards", ANYONE),
            new Entry("daily", "daily_claim", "/uma daily claim [daily|weekly|monthly]", ANYONE),
            new Entry("daily", "daily_config", "/uma daily config", DailyPermissions::canConfigure),
            new Entry("daily", "daily_reset", "/uma daily reset", DailyPermissions::canConfigure),
            new Entry("daily", "daily_resetplayer", "/uma daily resetplayer <player>", OPERATOR),
            new Entry("rent", "rent_open", "/uma rent", FTB),
            new Entry("rent", "rent_status", "/uma rent status", FTB),
            new Entry("rent", "rent_pay", "/uma rent pay", FTB),
            new Entry("rent", "rent_admin", "/uma rent extend|skip|reset <player>", FTB_OPERATOR),
            new Entry("coliseum", "coliseum_enter", "/uma coliseum enter [players]", ANYONE),
            new Entry("coliseum", "coliseum_leave", "/uma coliseum leave [players]", ANYONE),
            new Entry("coliseum", "difficulty_get", "/uma difficulty get", ANYONE),
            new Entry("coliseum", "difficulty_list", "/uma difficulty list", ANYONE),
            new Entry("coliseum", "difficulty_set", "/uma difficulty set <id>", OPERATOR),
            new Entry("coliseum", "rebuild_arena", "/uma rebuild_arena", OPERATOR),
            new Entry("tools", "tps", "/uma tps", ANYONE),
            new Entry("tools", "ping", "/uma ping [players]", ANYONE),
            new Entry("tools", "spawners_list", "/uma spawners list", ANYONE),
            new Entry("tools", "spawners_edit", "/uma spawners place|clear", OPERATOR),
            new Entry("tools", "bag", "/uma bag <players> <bag> [count]", OPERATOR),
            new Entry("admin", "ban_add", "/uma ban add <actions> [item] [message]", OPERATOR),
            new Entry("admin", "ban_in", "/uma ban in <dimension> add <actions> [item] [message]", OPERATOR),
            new Entry("admin", "ban_disable", "/uma ban disable [item] [message]", OPERATOR),
            new Entry("admin", "ban_remove", "/uma ban remove <item>", OPERATOR),
            new Entry("admin", "ban_clear", "/uma ban clear", OPERATOR),
            new Entry("admin", "ban_purge", "/uma ban purge [player]", OPERATOR),
            new Entry("admin", "ban_list", "/uma ban list [page]", OPERATOR),
            new Entry("admin", "ban_check", "/uma ban check [item]", OPERATOR),
            new Entry("admin", "ban_log", "/uma ban log [player]", OPERATOR),
            new Entry("admin", "ban_watch", "/uma ban watch", OPERATOR),
            new Entry("admin", "ban_reload", "/uma ban reload", OPERATOR),
            new Entry("admin", "event_list", "/uma event list [active]", OPERATOR),
            new Entry("admin", "event_status", "/uma event <event> status [true|false]", OPERATOR),
            new Entry("admin", "config_view", "/uma config [list [section]|get <key>]", OPERATOR),
            new Entry("admin", "config_edit", "/uma config set|reset <key> [value]", OPERATOR),
            new Entry("admin", "echo_open", "/uma echo <echo> [players]", OPERATOR),
            new Entry("admin", "event_spawn", "/uma event bee|boss|npc_missions spawn [player]", OPERATOR));

    private UMAHelp() {
    }

    /**
     * Help itself has no permission requirement; hiding happens only through the table predicates.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> command() {
        return Commands.literal("help")
                .executes(context -> sections(context.getSource()))
                .then(Commands.argument("section", StringArgumentType.word())
                        // Suggest only the sections this reader can actually open.
                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(SECTIONS.stream()
                                .filter(section -> section.visible().test(context.getSource()))
                                .map(Section::id)
                                .toList(), builder))
                        .executes(context -> section(context, StringArgumentType.getString(context, "section"))));
    }

    /** Overview: one clickable line per section visible to the reader. */
    private static int sections(CommandSourceStack source) {
        source.sendSuccess(() -> Component.translatable(KEY + ".title")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        for (Section section : SECTIONS) {
            if (!section.visible().test(source)) {
                continue;
            }
            // The usage has no argument markers, so a click suggests "/uma help money " with a
            // trailing space.
            source.sendSuccess(() -> line("/uma help " + section.id(),
                    Component.translatable(KEY + ".section." + section.id())), false);
        }
        source.sendSuccess(() -> Component.translatable(KEY + ".hint")
                .withStyle(ChatFormatting.DARK_GRAY), false);
        return 1;
    }

    private static int section(CommandContext<CommandSourceStack> context, String id) {
        CommandSourceStack source = context.getSource();
        // Exact, case-sensitive id match; null when no section has that id.
        Section section = SECTIONS.stream().filter(candidate -> candidate.id().equals(id)).findFirst().orElse(null);
        // Same predicate decides the overview and the detail view, so a typed id for a
        // hidden section gets the same answer as one that does not exist.
        if (section == null || !section.visible().test(source)) {
            source.sendFailure(Component.translatable(KEY + ".unknown_section", id));
            return 0;
        }

        // The header wraps the section's translated name, the same key the overview line uses.
        source.sendSuccess(() -> Component.translatable(KEY + ".section_title",
                        Component.translatable(KEY + ".section." + id))
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);
        for (Entry entry : ENTRIES) {
            // Skips entries of other sections and entries whose own predicate fails for this
            // reader.
            if (!entry.section().equals(id) || !entry.visible().test(source)) {
                continue;
            }
            source.sendSuccess(() -> line(entry.usage(),
                    Component.translatable(KEY + "." + entry.id())), false);
        }
        // Returns 1 even when no entry passed, in which case only the title is printed.
        return 1;
    }

    /** One help line: clickable usage, then a dash and the description. */
    private static MutableComponent line(String usage, Component description) {
        // Suggest just up to the first argument, so the click leaves the cursor where
        // typing should continue and a click can never run a half-formed command.
        String suggestion = usage.split("[<\\[|]")[0].stripTrailing() + " ";
        // For "/uma money pay <player> <amount>" the suggestion is "/uma money pay ". Since | also
        // splits, "/uma money give|take|set <players> <amount>" suggests "/uma money give ".
        MutableComponent command = Component.literal(usage)
                .withStyle(style -> style.withColor(ChatFormatting.YELLOW)
                        .withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestion)));
        // The description is copied before styling, so the component passed in keeps its own
        // style.
        return command
                .append(Component.literal(" - ").withStyle(ChatFormatting.DARK_GRAY))
                .append(description.copy().withStyle(ChatFormatting.GRAY));
    }
}
