// Stand-in for NeoForge: posted as the server starts, to collect the permission nodes of every mod.
package net.neoforged.neoforge.server.permission.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        /**
         * A list: a repeated node is kept twice, where NeoForge throws.
         */
        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public Collection<PermissionNode<?>> getNodes() { return nodes; }

        public void addNodes(PermissionNode<?>... added) {
            nodes.addAll(List.of(added));
        }

        public void addNodes(Iterable<PermissionNode<?>> added) {
            added.forEach(nodes::add);
        }
    }
}
