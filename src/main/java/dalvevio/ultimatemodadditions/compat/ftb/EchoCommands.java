/*
 * Adds a gamemaster-only /echo command that turns its echo argument into a full id through
 * EchoPack.resolve and then runs FTB Echoes' "ftbechoes open <id>" once per target player. Tab
 * completion offers EchoPack.shortNames. With no targets given, the only target is the player who
 * ran the command. An unknown name throws before any command is sent, and the result is the number
 * of targets.
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** {@code /echo <name> [players]} — runs FTB Echoes' open command for the named echo as each target. */
public final class EchoCommands {

    /**
     * Thrown by open when resolve returns null, so no target gets a command.
     */
    private static final SimpleCommandExceptionType UNKNOWN =
            new SimpleCommandExceptionType(Component.translatable("command.ultimatemodadditions.echo_unknown"));

    private EchoCommands() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> root() {
        // Only sources with gamemaster permission can see or run the command; both branches go
        // through open.
        return Commands.literal("echo")
                .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("echo", StringArgumentType.word())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(EchoPack.shortNames(), builder))
                        .executes(ctx -> open(ctx, List.of(ctx.getSource().getPlayerOrException())))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .executes(ctx -> open(ctx, EntityArgument.getPlayers(ctx, "targets")))));
    }

    private static int open(CommandContext<CommandSourceStack> ctx, Collection<ServerPlayer> targets)
            throws CommandSyntaxException {
        // Example: "foo" matches an index name "x_echo_foo" through endsWith, giving
        // "ultimatemodadditions:x_echo_foo". The first matching name in index order wins.
        String id = EchoPack.resolve(StringArgumentType.getString(ctx, "echo"));
        if (id == null) {
            throw UNKNOWN.create();
        }
        CommandSourceStack source = ctx.getSource();
        for (ServerPlayer target : targets) {
            // The source is rebound to each target and raised to gamemaster level, so the open
            // command acts on that player. Its return value is ignored.
            source.getServer().getCommands().performPrefixedCommand(
                    source.withEntity(target).withPermission(Commands.LEVEL_GAMEMASTERS),
                    "ftbechoes open " + id);
        }
        // This counts targets, not successful opens.
        return targets.size();
    }
}
