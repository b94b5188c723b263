// Stand-in for NeoForge: answers permission checks.
package net.neoforged.neoforge.server.permission.handler;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

/**
 * Unlike NeoForge's, this has only getPermission.
 */
@FunctionalInterface
public interface IPermissionHandler {
    <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context);
}
