// Stand-in for FML: the mods the host loaded.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    /** Called by the host for each mod it loads. */
    public void add(ModContainer container) { mods.put(container.getModId(), container); }

    /** Called by the host to leave a stand-in mod out again. */
    public void remove(String modId) { mods.remove(modId); }
}
