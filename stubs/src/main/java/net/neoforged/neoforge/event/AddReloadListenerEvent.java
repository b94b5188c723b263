// Stand-in for NeoForge: posted as the server's data loads, so mods add their reload listeners.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddReloadListenerEvent extends Event {
    private final ReloadableServerResources resources;
    private final RegistryAccess registryAccess;
    private final List<PreparableReloadListener> listeners = new ArrayList<>();

    public AddReloadListenerEvent(ReloadableServerResources resources, RegistryAccess registryAccess) {
        this.resources = resources;
        this.registryAccess = registryAccess;
    }

    public void addListener(PreparableReloadListener listener) { listeners.add(listener); }
    /**
     * Returns the list itself, which callers can change; NeoForge's returns an immutable copy.
     */
    public List<PreparableReloadListener> getListeners() { return listeners; }
    public ReloadableServerResources getServerResources() { return resources; }
    public RegistryAccess getRegistryAccess() { return registryAccess; }
}
