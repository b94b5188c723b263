/*
 * Builds the gamemaster-only config subcommand, which reads and edits values of the common config
 * spec from chat. Each call re-walks the spec into a map keyed by dotted path, so list, get, set,
 * reset and both suggestion providers see the same keys in the same order. An edit goes through
 * find, then the DeveloperConfig check in allowed, then parse and the spec's own test, then apply.
 * Apply sets and saves the value, reports and logs the change, and may notify listed developer
 * operators. Long values are cut by show before they reach chat or the log.
 */
package dalvevio.ultimatemodadditions.command;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.DeveloperConfig;
import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * {@code /uma config} - views and edits UMA's common config without leaving the game.
 */
public final class ConfigCommands {

    /**
     * Longest text show passes through unchanged; a 200-character list value prints as its first
     * 160 characters plus "...".
     */
    private static final int MAX_TEXT = 160;

    private ConfigCommands() {}

    /**
     * The whole subtree requires gamemaster level. Set and reset add the developer check from
     * allowed on top of it, at execution time.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> command() {
        return Commands.literal("config")
                .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                // bare /uma config: developer mode, log broadcasting, developer count and whether the source may edit
                .executes(ConfigCommands::status)
                .then(Commands.literal("list")
                        .executes(context -> list(context, null))
                        .then(Commands.argument("section", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.suggest(sections().keySet(), builder))
                                .executes(context -> list(context, StringArgumentType.getString(context, "section")))))
                .then(Commands.literal("get")
                        .then(keyArgument().executes(ConfigCommands::get)))
                .then(Commands.literal("set")
                        .then(keyArgument()
                                .then(Commands.argument("value", StringArgumentType.greedyString())
                                        .executes(ConfigCommands::set))))
                .then(Commands.literal("reset")
                        .then(keyArgument().executes(ConfigCommands::reset)));
    }

    /**
     * Shared key argument for get, set and reset. Brigadier's word accepts dots, so a dotted path
     * parses as one token. Suggestions are recomputed from entries on every request.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> keyArgument() {
        return Commands.argument("key", StringArgumentType.word())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(entries().keySet(), builder));
    }

    /** Every value of the common spec, keyed by its dotted path. */
    private static Map<String, ModConfigSpec.ConfigValue<?>> entries() {
        // LinkedHashMap keeps the order in which walk meets values, so list output and suggestions
        // follow the spec's iteration order.
        Map<String, ModConfigSpec.ConfigValue<?>> found = new LinkedHashMap<>();
        walk(UMAConfig.COMMON_SPEC.getValues(), found);
        return found;
    }

    /**
     * Depth-first: nested configs are descended and ConfigValue leaves are stored under their
     * joined path, so path [general, maxHomes] becomes "general.maxHomes". Other leaf types are
     * ignored, and a repeated path replaces the earlier entry.
     */
    private static void walk(UnmodifiableConfig config, Map<String, ModConfigSpec.ConfigValue<?>> found) {
        for (Object raw : config.valueMap().values()) {
            if (raw instanceof UnmodifiableConfig nested) {
                walk(nested, found);
            } else if (raw instanceof ModConfigSpec.ConfigValue<?> value) {
                found.put(String.join(".", value.getPath()), value);
            }
        }
    }

    /** Section names (the text before the first dot) with their option count. */
    private static Map<String, Integer> sections() {
        Map<String, Integer> sections = new LinkedHashMap<>();
        for (String key : entries().keySet()) {
            // A key with no dot forms its own section; "jobs.xpRate" counts toward "jobs".
            String section = key.contains(".") ? key.substring(0, key.indexOf('.')) : key;
            // The first key of a section stores 1 and each later one adds 1.
            sections.merge(section, 1, Integer::sum);
        }
        return sections;
    }

    private static String show(Object value) {
        // String.valueOf prints a null value as "null" instead of throwing.
        String text = String.valueOf(value);
        return text.length() > MAX_TEXT ? text.substring(0, MAX_TEXT) + "..." : text;
    }

    // ===================================================================================
    // status
    // ===================================================================================

    private static int status(CommandContext<CommandSourceStack> context) {
        // A null denial means the source may edit; otherwise it is a translation key shown as the
        // reason.
        String denial = DeveloperConfig.denial(context.getSource());
        context.getSource().sendSuccess(
                () -> Component.translatable("command.ultimatemodadditions.config_status",
                        DeveloperConfig.developerMode(),
                        DeveloperConfig.broadcastLogs(),
                        DeveloperConfig.developers().size(),
                        denial == null
                                ? Component.translatable("command.ultimatemodadditions.config_can_edit")
                                : Component.translatable(denial)),
                false);
        return 1;
    }

    // ===================================================================================
    // list / get
    // ===================================================================================

    private static int list(CommandContext<CommandSourceStack> context, String section) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // With no section, sends a single summary line such as "general (4), jobs (7)".
        if (section == null) {
            String text = sections().entrySet().stream()
                    .map(entry -> entry.getKey() + " (" + entry.getValue() + ")")
                    .collect(Collectors.joining(", "));
            source.sendSuccess(() -> Component.translatable("command.ultimatemodadditions.config_sections", text), false);
            return 1;
        }

        int shown = 0;
        for (Map.Entry<String, ModConfigSpec.ConfigValue<?>> entry : entries().entrySet()) {
            // The typed section is lowercased and must be followed by a dot, so "job" does not
            // match "jobs.rate".
            if (entry.getKey().startsWith(section.toLowerCase(Locale.ROOT) + ".")) {
                String line = entry.getKey() + " = " + show(entry.getValue().get());
                source.sendSuccess(() -> Component.literal(line), false);
                shown++;
            }
        }
        // When nothing matched, the exception goes back to Brigadier, which reports it to the
        // source as a failed command.
        if (shown == 0) {
            throw unknown(section);
        }
        // The result is the number of option lines sent.
        return shown;
    }

    private static CommandSyntaxException unknown(String key) {
        return new SimpleCommandExceptionType(Component.translatable("command.ultimatemodadditions.config_unknown", key)).create();
    }

    private static ModConfigSpec.ConfigValue<?> find(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String key = StringArgumentType.getString(context, "key");
        // Exact, case-sensitive lookup in the freshly walked map.
        ModConfigSpec.ConfigValue<?> value = entries().get(key);
        if (value == null) {
            throw unknown(key);
        }
        return value;
    }

    private static int get(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ModConfigSpec.ConfigValue<?> value = find(context);
        String key = String.join(".", value.getPath());
        // May be null; the blank check below covers that before the comment is printed.
        String comment = value.getSpec().getComment();

        context.getSource().sendSuccess(() -> Component.translatable("command.ultimatemodadditions.config_value",
                key, show(value.get()), show(value.getDefault())), false);
        if (comment != null && !comment.isBlank()) {
            context.getSource().sendSuccess(() -> Component.literal(comment.strip()), false);
        }
        return 1;
    }

    // ===================================================================================
    // set / reset
    // ===================================================================================

    /** True if the source may edit; otherwise the denial is reported to the source. */
    private static boolean allowed(CommandContext<CommandSourceStack> context) {
        // Same denial source as status, so the status line and the edit commands agree on who may
        // edit.
        String denial = DeveloperConfig.denial(context.getSource());
        if (denial != null) {
            context.getSource().sendFailure(Component.translatable(denial));
        }
        return denial == null;
    }

    private static int set(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Find runs before the permission check, so an unknown key is reported even to a source
        // that may not edit.
        ModConfigSpec.ConfigValue<?> value = find(context);
        if (!allowed(context)) {
            return 0;
        }

        String key = String.join(".", value.getPath());
        String input = StringArgumentType.getString(context, "value");

        Object parsed;
        try {
            // Parse signals bad text with IllegalArgumentException or its subclass
            // NumberFormatException. Both are caught here and reported as invalid, with the raw
            // input.
            parsed = parse(value, input);
        } catch (RuntimeException e) {
            context.getSource().sendFailure(Component.translatable("command.ultimatemodadditions.config_invalid", key, input));
            return 0;
        }
        // Refuse values the spec itself rejects, and show the value's comment as a hint.
        if (!value.getSpec().test(parsed)) {
            context.getSource().sendFailure(Component.translatable("command.ultimatemodadditions.config_invalid", key, input));
            if (value.getSpec().getComment() != null) {
                context.getSource().sendFailure(Component.literal(value.getSpec().getComment().strip()));
            }
            return 0;
        }

        // Only a value that parsed and passed the spec's test reaches apply.
        apply(context.getSource(), key, value, parsed);
        return 1;
    }

    private static int reset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ModConfigSpec.ConfigValue<?> value = find(context);
        if (!allowed(context)) {
            return 0;
        }
        // Reset skips parsing and the spec test and writes the default straight through apply.
        apply(context.getSource(), String.join(".", value.getPath()), value, value.getDefault());
        return 1;
    }

    /**
     * ConfigValue<?> cannot accept an Object, so the raw cast is used. The written value's type
     * comes from parse, which follows the default's type, or is the default itself.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void apply(CommandSourceStack source, String key, ModConfigSpec.ConfigValue<?> value, Object next) {
        // The old value is captured before set so the message can show the change.
        Object before = value.get();
        ((ModConfigSpec.ConfigValue) value).set(next);
        // Save follows set at once, so the edit is written to the config file and not only held in
        // memory.
        value.save();

        String from = show(before);
        String to = show(next);
        source.sendSuccess(() -> Component.translatable("command.ultimatemodadditions.config_set", key, from, to), false);
        // getTextName gives the player's name, or the console's name when no player ran the
        // command.
        UMA.LOGGER.info("[config] {} changed {}: {} -> {}", source.getTextName(), key, from, to);

        // The server log line above is written whether or not chat broadcasting is on.
        if (!DeveloperConfig.broadcastLogs()) {
            return;
        }

        // Tell the other online operators that are listed as developers.
        Component line = Component.translatable("command.ultimatemodadditions.config_log", source.getTextName(), key, from, to);
        // The source's own entity is skipped because it already got the success message. A console
        // source has no entity, so every qualifying player is notified.
        for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) {
            if (player != source.getEntity() && player.hasPermissions(Commands.LEVEL_GAMEMASTERS)
                    && DeveloperConfig.listed(player.getUUID())) {
                player.sendSystemMessage(line);
            }
        }
    }

    /**
     * Parses free text into the value's own type, judged by its default. Enums match
     * their constant names ignoring case.
     */
    private static Object parse(ModConfigSpec.ConfigValue<?> value, String input) {
        // The default's runtime class picks the parser: for an Integer default of 5, the text "12"
        // goes through Integer.parseInt.
        Object sample = value.getDefault();
        String text = input.trim();

        if (sample instanceof Boolean) {
            // Only true or false, in any case, is accepted; Boolean.parseBoolean alone would turn
            // "yes" into false.
            if (!text.equalsIgnoreCase("true") && !text.equalsIgnoreCase("false")) {
                throw new IllegalArgumentException(text);
            }
            return Boolean.parseBoolean(text);
        }
        // Bad numeric text such as "1.5" for an Integer throws NumberFormatException.
        if (sample instanceof Integer) return Integer.parseInt(text);
        if (sample instanceof Long) return Long.parseLong(text);
        if (sample instanceof Double) return Double.parseDouble(text);

        // getDeclaringClass also works for constants with their own bodies. The first constant
        // whose name matches ignoring case wins, so "hard" becomes HARD.
        if (sample instanceof Enum<?> constant) {
            return Arrays.stream(constant.getDeclaringClass().getEnumConstants())
                    .filter(candidate -> candidate.name().equalsIgnoreCase(text))
                    .findFirst()
                    .orElseThrow(() -> new IllegalArgumentException(text));
        }

        // The result is always a List of String, whatever the default's element type: "[a, ,b]"
        // gives [a, b], and "[]" gives an empty list.
        if (sample instanceof List<?>) {
            // Only commas split; the wrapping brackets are optional and blank items are dropped.
            String body = text.startsWith("[") && text.endsWith("]") ? text.substring(1, text.length() - 1) : text;
            List<String> items = new ArrayList<>();
            for (String part : body.split(",")) {
                String item = part.trim();
                if (!item.isEmpty()) {
                    items.add(item);
                }
            }
            return items;
        }

        // The length check leaves a lone quote character as it is, while the input "\"hi\""
        // becomes hi.
        if (sample instanceof String) {
            // Surrounding quotes are optional.
            return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")
                    ? text.substring(1, text.length() - 1)
                    : text;
        }

        // Not a type this command can edit.
        throw new IllegalArgumentException(text);
    }
}
