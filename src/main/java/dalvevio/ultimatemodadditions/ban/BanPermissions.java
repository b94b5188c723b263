/*
 * Defines the ban bypass permission nodes: one global node and one per BanAction, all under the
 * "uma" namespace. onGather registers them with the permission system. bypasses answers in order:
 * an op of level 2 or higher when ops_bypass is on, then the global node, then the node for the
 * given action.
 */
package dalvevio.ultimatemodadditions.ban;

import java.util.EnumMap;
import java.util.Map;

import dalvevio.ultimatemodadditions.config.JsonValues;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContextKey;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * Per-action permission nodes, optional. uma.ban.bypass skips every ban, uma.ban.bypass.<action> skips only that
 * action's.
 * <p>
 * Ops of level 2 or higher also pass when ops_bypass is on (defaults to off). Every node falls back to false.
 */
@SuppressWarnings("unused")
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class BanPermissions {
	public static final String BYPASS_NODE = "uma.ban.bypass";
	/**
	 * The default resolver always returns false, so a player bypasses only when a permission
	 * handler grants the node.
	 */
	public static final PermissionNode<Boolean> BYPASS = new PermissionNode<>("uma", "ban.bypass", PermissionTypes.BOOLEAN, (player, uuid, context) -> false, new PermissionDynamicContextKey[0])
			.setInformation(Component.literal("Item bans: ignore every ban"), Component.literal("Lets a player craft, carry, drop, equip, use and place banned items."));
	private static final Map<BanAction, PermissionNode<Boolean>> BY_ACTION = new EnumMap<>(BanAction.class);

	static {
		// Each action gets the node "ban.bypass." followed by its id, stored in an EnumMap keyed
		// by the action.
		for (BanAction action : BanAction.values())
			BY_ACTION.put(action, new PermissionNode<>("uma", "ban.bypass." + action.id(), PermissionTypes.BOOLEAN, (player, uuid, context) -> false, new PermissionDynamicContextKey[0])
					.setInformation(Component.literal("Item bans: ignore the " + action.id() + " ban"), Component.literal("Lets a player do the '" + action.id() + "' action with banned items.")));
	}

	private BanPermissions() {
	}

	/**
	 * Registers the bypass nodes.
	 */
	@SubscribeEvent
	public static void onGather(PermissionGatherEvent.Nodes event) {
		event.addNodes(BYPASS);
		BY_ACTION.values().forEach(event::addNodes);
	}

	/**
	 * Whether this player may ignore bans on this action.
	 */
	public static boolean bypasses(ServerPlayer player, BanAction action) {
		// A missing ops_bypass key reads as false, so ops are not exempt unless the config turns
		// it on.
		if (JsonValues.bool(BanService.config(), "ops_bypass", false) && player.hasPermissions(Commands.LEVEL_GAMEMASTERS))
			return true;
		// The || stops at the global node, so the per-action node is looked up only when the
		// global one is false.
		return PermissionAPI.getPermission(player, BYPASS, new PermissionDynamicContext<?>[0]) || PermissionAPI.getPermission(player, BY_ACTION.get(action), new PermissionDynamicContext<?>[0]);
	}
}
