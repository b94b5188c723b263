/*
 * Builds the Brigadier tree for the `event` command and the handlers it dispatches to, with the
 * whole tree gated to gamemaster permission. Every id in EVENTS gets a `status` subcommand with an
 * optional boolean that switches the event on or off. Only ids in SPAWNABLE also get `spawn`,
 * aimed at the caller or at a named player. The handlers read and write the per-server EventState,
 * and spawn hands off to the event class for the id, returning 0 when that class reports it could
 * not start.
 */
package dalvevio.ultimatemodadditions.event;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import dalvevio.ultimatemodadditions.config.EventConfigs;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class EventCommands {
	/**
	 * The order here is the order of the lines printed by list and of the registered subcommands;
	 * welcome has no spawn branch because it is left out of SPAWNABLE.
	 */
	private static final List<String> EVENTS = List.of("bee", "boss", "npc_missions", "welcome");
	/**
	 * Must be a subset of EVENTS, since spawn is only registered inside the EVENTS loop; spawn's
	 * switch sends every id other than bee and boss to the NPC branch, so a new id added here also
	 * needs its own case.
	 */
	private static final List<String> SPAWNABLE = List.of("bee", "boss", "npc_missions");

	private EventCommands() {
	}

	/** event ... : list, status, activar/desactivar y spawn. Todo requiere permiso 2. */
	public static LiteralArgumentBuilder<CommandSourceStack> command() {
		// The permission check sits on the root literal, so list, status, toggle and spawn all
		// inherit it and are hidden from players below level 2.
		LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal("event")
				.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
				.then(Commands.literal("list").executes(context -> list(context, false))
						.then(Commands.literal("active").executes(context -> list(context, true))));
		// The loop variable is effectively final per iteration, so each lambda below captures its
		// own id.
		for (String id : EVENTS) {
			LiteralArgumentBuilder<CommandSourceStack> event = Commands.literal(id)
					.then(Commands.literal("status").executes(context -> status(context, id))
							.then(Commands.argument("enabled", BoolArgumentType.bool())
									.executes(context -> toggle(context, id, BoolArgumentType.getBool(context, "enabled")))));
			if (SPAWNABLE.contains(id)) {
				event.then(Commands.literal("spawn")
						.executes(context -> spawn(context, id, context.getSource().getPlayerOrException()))
						.then(Commands.argument("player", EntityArgument.player())
								.executes(context -> spawn(context, id, EntityArgument.getPlayer(context, "player")))));
			}
			root.then(event);
		}
		return root;
	}

	private static int list(CommandContext<CommandSourceStack> context, boolean activeOnly) {
		EventState state = EventState.get(context.getSource().getServer());
		// The title is always sent, so "list active" with nothing enabled prints only the header.
		context.getSource().sendSuccess(() -> Component.translatable("command.ultimatemodadditions.event_list_title")
				.withStyle(ChatFormatting.GOLD), false);
		for (String id : EVENTS) {
			boolean on = state.enabled(id);
			if (activeOnly && !on) {
				continue;
			}
			// Each line reads like "  bee: " plus the translated on/off word and the translated
			// event name; the lambda captures on and id from this iteration.
			context.getSource().sendSuccess(() -> Component.literal("  " + id + ": ").withStyle(ChatFormatting.YELLOW)
					.append(Component.translatable(on ? "command.ultimatemodadditions.event_on" : "command.ultimatemodadditions.event_off")
							.withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED))
					.append(Component.literal(" - ").withStyle(ChatFormatting.DARK_GRAY))
					.append(Component.translatable("event.ultimatemodadditions." + id).withStyle(ChatFormatting.GRAY)), false);
		}
		// Returns 1 even when no event matched the active filter.
		return 1;
	}

	private static int status(CommandContext<CommandSourceStack> context, String id) {
		boolean on = EventState.get(context.getSource().getServer()).enabled(id);
		context.getSource().sendSuccess(() -> Component.translatable(
				on ? "command.ultimatemodadditions.event_is_on" : "command.ultimatemodadditions.event_is_off", id)
				.withStyle(on ? ChatFormatting.GREEN : ChatFormatting.RED), false);
		return 1;
	}

	private static int toggle(CommandContext<CommandSourceStack> context, String id, boolean enabled) {
		EventState.get(context.getSource().getServer()).setEnabled(id, enabled);
		context.getSource().sendSuccess(() -> Component.translatable(
				enabled ? "command.ultimatemodadditions.event_enabled" : "command.ultimatemodadditions.event_disabled", id)
				.withStyle(enabled ? ChatFormatting.GREEN : ChatFormatting.RED), true);
		return 1;
	}

	/** Lanza el evento al instante para el jugador. */
	private static int spawn(CommandContext<CommandSourceStack> context, String id, ServerPlayer player) {
		boolean done = switch (id) {
			// The bee is summoned 1.5 blocks above the player's feet position.
			case "bee" -> BeeEvents.summon(player, player.getX(), player.getY() + 1.5, player.getZ());
			case "boss" -> BossEvents.summon(player.server, player);
			// The default arm also covers npc_missions; the NPC config is fetched at call time, so
			// the latest loaded values are used.
			default -> NpcEvents.spawnInFront(player, EventConfigs.get(EventDefaults.NPC));
		};
		if (!done) {
			context.getSource().sendFailure(Component.translatable("command.ultimatemodadditions.event_spawn_failed", id));
			// Returning 0 tells Brigadier the command did not succeed, after the failure message
			// naming the id.
			return 0;
		}
		context.getSource().sendSuccess(() -> Component.translatable("command.ultimatemodadditions.event_spawned", id,
				player.getDisplayName()), true);
		return 1;
	}
}
