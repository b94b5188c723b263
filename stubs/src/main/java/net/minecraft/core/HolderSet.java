// Stand-in for Minecraft: a set of registry entries, written as the list of their ids.
package net.minecraft.core;

import java.util.List;

public record HolderSet<T>(List<Holder<T>> contents) {
    @SafeVarargs
    public static <T> HolderSet<T> direct(Holder<T>... holders) {
        return new HolderSet<>(List.of(holders));
    }

    /** The ids, for the generated JSON. */
    public List<String> ids() {
        return contents.stream().map(holder -> holder.unwrapKey().orElseThrow().location().toString()).toList();
    }
}
