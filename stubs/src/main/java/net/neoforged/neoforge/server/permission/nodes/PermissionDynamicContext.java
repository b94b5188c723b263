// Stand-in for NeoForge: one piece of extra context of a permission check.
package net.neoforged.neoforge.server.permission.nodes;

public record PermissionDynamicContext<T>(PermissionDynamicContextKey<T> getDynamic, T value) {
}
