// Stand-in for NeoForge: posted on the mod buses as the packs are discovered, so mods add their own.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;

public class AddPackFindersEvent extends Event {
    private final PackType packType;
    private final List<RepositorySource> sources = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public PackType getPackType() { return packType; }

    public void addRepositorySource(RepositorySource source) { sources.add(source); }

    /** What the mods added, read by the host. */
    public List<RepositorySource> sources() { return sources; }
}
