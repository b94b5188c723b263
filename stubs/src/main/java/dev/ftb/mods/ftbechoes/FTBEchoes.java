// Stand-in for FTB Echoes: the mod reads the echo definitions of the data packs (data/<ns>/echo_definitions/<name>.json)
// and its open command prints the echo it would show the player.
package dev.ftb.mods.ftbechoes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("ftbechoes")
public class FTBEchoes {
    private static final Map<ResourceLocation, JsonObject> ECHOES = new LinkedHashMap<>();

    public FTBEchoes() {
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> event.addListener(resources -> {
            ECHOES.clear();
            resources.listResources("echo_definitions", id -> id.getPath().endsWith(".json")).forEach((id, resource) -> {
                try (Reader reader = resource.openAsReader()) {
                    String path = id.getPath();
                    ECHOES.put(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), path.substring("echo_definitions/".length(), path.length() - 5)),
                            JsonParser.parseReader(reader).getAsJsonObject());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        }));
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> event.getDispatcher().register(
                Commands.literal("ftbechoes").then(Commands.literal("open").requires(source -> source.hasPermission(2))
                        .then(Commands.argument("echo", StringArgumentType.greedyString()).executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            ResourceLocation echo = ResourceLocation.tryParse(StringArgumentType.getString(ctx, "echo"));
                            if (!ECHOES.containsKey(echo)) {
                                ctx.getSource().sendFailure(Component.literal("Unknown echo " + echo));
                                return 0;
                            }
                            player.server.print("[FTB Echoes] " + player.getGameProfileName() + " opened " + echo);
                            return 1;
                        })))));
    }

    /** The echoes the data packs define, by id. */
    public static Map<ResourceLocation, JsonObject> echoes() { return ECHOES; }
}
