/*
 * Answers, through FML's ModList, whether another mod with a given id is installed.
 */
package dalvevio.ultimatemodadditions.compat;

import net.neoforged.fml.ModList;

/** Which other mods are installed. */
public final class ModIds {
    private ModIds() {
    }

    /** True when the mod with this id is loaded. */
    public static boolean loaded(String modId) {
        return ModList.get().isLoaded(modId);
    }
}
