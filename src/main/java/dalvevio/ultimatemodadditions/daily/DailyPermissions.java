/*
 * Declares the permission that guards editing and resetting daily rewards, and registers it with
 * NeoForge's permission system when nodes are gathered. It also answers, for any command source,
 * whether that source holds the permission. Players are resolved through the permission API, so a
 * permission handler decides for them; other sources fall back to the operator level check.
 */
package dalvevio.ultimatemodadditions.daily;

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
 * Daily reward permission node. It falls back to operator level 2, so a permission handler can grant it to others.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class DailyPermissions {
    /**
     * The default resolver is what applies when no handler overrides it. A player object with
     * operator level 2 gets true. A lookup with no player object, such as one for an offline UUID,
     * always gets false.
     */
    public static final PermissionNode<Boolean> CONFIGURE = new PermissionNode<>("uma", "daily.configure", PermissionTypes.BOOLEAN,
            (player, uuid, context) -> player != null && player.hasPermissions(Commands.LEVEL_GAMEMASTERS), new PermissionDynamicContextKey[0])
            .setInformation(Component.literal("Daily rewards: configure"), Component.literal("Lets a player edit and reset the daily rewards."));

    private DailyPermissions() {
    }

    @SubscribeEvent
    public static void onGather(PermissionGatherEvent.Nodes event) {
        // Adds the node to the set gathered for the permission handler, which is what
        // getPermission below resolves against.
        event.addNodes(CONFIGURE);
    }

    /** A player is asked through the node; the console and other sources need operator level 2. */
    public static boolean canConfigure(CommandSourceStack source) {
        // A player goes through the permission handler, so a handler may grant or deny the node
        // regardless of op level. The console and command blocks are only checked for level 2 on
        // the source itself.
        return source.getEntity() instanceof ServerPlayer player
                ? PermissionAPI.getPermission(player, CONFIGURE)
                : source.hasPermission(Commands.LEVEL_GAMEMASTERS);
    }
}
