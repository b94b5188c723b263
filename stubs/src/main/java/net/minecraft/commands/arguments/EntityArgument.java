// Stand-in for Minecraft: a player argument, by name or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }

    /** The online player the argument names; @s is the command's own player. */
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String text = context.getArgument(name, String.class);
        ServerPlayer player = text.equals("@s") ? context.getSource().getPlayer()
                : context.getSource().getServer().getPlayerList().getPlayerByName(text);
        if (player == null) throw new CommandSyntaxException(Component.translatable("argument.entity.notfound.player"));
        return player;
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            return "@" + reader.readUnquotedString();
        }
        return reader.readUnquotedString();
    }
}
