// Stand-in for NeoForge: permission checks, answered by the node's default unless a handler is set.
package net.neoforged.neoforge.server.permission;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.handler.IPermissionHandler;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final IPermissionHandler DEFAULT = new IPermissionHandler() {
        @Override
        public <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
            return node.getDefaultResolver().resolve(player, player.getUUID(), context);
        }
    };
    private static IPermissionHandler handler = DEFAULT;
    private static Collection<PermissionNode<?>> nodes = List.of();

    private PermissionAPI() {
    }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        // Before initializePermissionAPI no node is registered, so every check throws.
        if (!nodes.contains(node)) throw new IllegalStateException("Permission node " + node.getNodeName() + " was not registered");
        return handler.getPermission(player, node, context);
    }

    public static Collection<PermissionNode<?>> getRegisteredNodes() {
        return nodes;
    }

    /** Called by the host as the server starts: gathers every mod's nodes. */
    public static void initializePermissionAPI() {
        // Only gathers nodes; NeoForge also picks the handler named in its server config here.
        nodes = List.copyOf(NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes());
    }

    /** Puts a permission plugin in place (null: the nodes' defaults), as a server owner would install one. */
    public static void setHandler(IPermissionHandler permissionHandler) {
        handler = permissionHandler == null ? DEFAULT : permissionHandler;
    }
}
