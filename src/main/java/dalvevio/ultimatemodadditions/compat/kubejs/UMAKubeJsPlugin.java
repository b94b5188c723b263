/*
 * Connects the mod to KubeJS. Scripts may use classes in the compat package, and each script type
 * gets a UMA binding built with that type. Server bindings first wipe the scripted entries and
 * config overrides.
 */
package dalvevio.ultimatemodadditions.compat.kubejs;

import dev.latvian.mods.kubejs.plugin.ClassFilter;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.kubejs.script.ScriptType;

import dalvevio.ultimatemodadditions.config.ScriptedConfigs;

public class UMAKubeJsPlugin implements KubeJSPlugin {
    @Override
    public void registerClasses(ClassFilter filter) {
        filter.allow("dalvevio.ultimatemodadditions.compat.kubejs");
    }

    @Override
    public void registerBindings(BindingRegistry bindings) {
        if (bindings.type() == ScriptType.SERVER) {
            ScriptedEntries.clear();// Server scripts register again from scratch
            ScriptedConfigs.clear();
        }
        bindings.add("UMA", new UMAKubeJsBindings(bindings.type()));
    }
}
