/*
 * Declares four boolean permission nodes under the uma namespace, registers them when NeoForge
 * gathers nodes, and answers checks for them. Command checks take a command source, which may be a
 * player or the console. The add and remove checks take a player directly, so they always go
 * through the active permission handler.
 */
package dalvevio.ultimatemodadditions.shop;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContextKey;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * Shop permission nodes. Each falls back to operator level 2, so a permission handler can grant them to others.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class ShopPermissions {
    public static final PermissionNode<Boolean> EDIT = node("shop.edit", "Shop: edit", "Lets a player use the shop's admin view.");
    public static final PermissionNode<Boolean> RESET = node("shop.reset", "Shop: reset", "Lets a player reset the shop's edits.");
    public static final PermissionNode<Boolean> ADD = node("shop.add", "Shop: add", "Lets a player add shop items and categories and edit prices.");
    public static final PermissionNode<Boolean> REMOVE = node("shop.remove", "Shop: remove", "Lets a player remove shop items and categories.");

    private ShopPermissions() {
    }

    /**
     * Every node shares this default: it is granted only to an online player with operator level 2
     * or higher, and with no player the result is false. No dynamic context keys are declared, so
     * checks pass none.
     */
    private static PermissionNode<Boolean> node(String name, String title, String description) {
        return new PermissionNode<>("uma", name, PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.hasPermissions(Commands.LEVEL_GAMEMASTERS),
                new PermissionDynamicContextKey[0]).setInformation(Component.literal(title), Component.literal(description));
    }

    @SubscribeEvent
    public static void onGather(PermissionGatherEvent.Nodes event) {
        event.addNodes(EDIT, RESET, ADD, REMOVE);
    }

    public static boolean canEdit(CommandSourceStack source) {
        return allowed(source, EDIT);
    }

    public static boolean canReset(CommandSourceStack source) {
        return allowed(source, RESET);
    }

    public static boolean canAdd(ServerPlayer player) {
        return PermissionAPI.getPermission(player, ADD);
    }

    public static boolean canRemove(ServerPlayer player) {
        return PermissionAPI.getPermission(player, REMOVE);
    }

    /** A player is asked through the node; the console and other sources need operator level 2. */
    static boolean allowed(CommandSourceStack source, PermissionNode<Boolean> node) {
        // The server console and command blocks have no player entity, so they fall back to the
        // vanilla level check. A player entity, including one selected with execute as, is asked
        // through the permission handler.
        return source.getEntity() instanceof ServerPlayer player
                ? PermissionAPI.getPermission(player, node)
                : source.hasPermission(Commands.LEVEL_GAMEMASTERS);
    }
}
