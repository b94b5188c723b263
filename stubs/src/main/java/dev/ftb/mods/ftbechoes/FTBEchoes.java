// Stand-in for FTB Echoes: the mod and its open command, which prints the echo it would show the player.
package dev.ftb.mods.ftbechoes;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("ftbechoes")
public class FTBEchoes {
    public FTBEchoes() {
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> event.getDispatcher().register(
                Commands.literal("ftbechoes").then(Commands.literal("open").requires(source -> source.hasPermission(2))
                        .then(Commands.argument("echo", StringArgumentType.greedyString()).executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            String echo = StringArgumentType.getString(ctx, "echo");
                            player.server.print("[FTB Echoes] " + player.getGameProfileName() + " opened " + echo);
                            return 1;
                        })))));
    }
}
