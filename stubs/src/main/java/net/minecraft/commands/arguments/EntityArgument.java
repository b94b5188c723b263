// Stand-in for Minecraft: an argument naming a player, by name or by the selectors @s, @p and @r.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.literal("No player was found"));

    private EntityArgument() {
    }

    public static EntityArgument player() { return new EntityArgument(); }

    /** One or more players: a name, a selector, or {@code @a} for everyone online. */
    public static EntityArgument players() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead(2) && reader.peek() == '@') {
            reader.skip();
            // Any letter after @ is kept and filters like @p[limit=1] stay unread; Minecraft
            // rejects unknown letters and parses filters.
            return "@" + reader.read();
        }
        String player = reader.readUnquotedString();
        if (player.isEmpty()) throw CommandSyntaxException.error("Invalid name or UUID", reader);
        return player;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        ServerPlayer found = switch (selector) {
            case "@s" -> source.getPlayer();
            // Nearest and random are taken from the players online, as the stand-in has no positions to compare.
            case "@p" -> online.isEmpty() ? null : online.get(0);
            case "@r" -> online.isEmpty() ? null : online.get(source.getServer().overworld().getRandom().nextInt(online.size()));
            default -> source.getServer().getPlayerList().getPlayerByName(selector);
        };
        if (found == null) throw NO_PLAYER.create();
        return found;
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        if (!context.getArgument(name, String.class).equals("@a")) return List.of(getPlayer(context, name));
        List<ServerPlayer> online = List.copyOf(context.getSource().getServer().getPlayerList().getPlayers());
        if (online.isEmpty()) throw NO_PLAYER.create();
        return online;
    }
}
