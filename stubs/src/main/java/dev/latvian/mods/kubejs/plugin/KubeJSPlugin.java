// Stand-in for KubeJS: a mod's plugin, named in its kubejs.plugins.txt.
package dev.latvian.mods.kubejs.plugin;

import dev.latvian.mods.kubejs.script.BindingRegistry;

public interface KubeJSPlugin {
    default void registerClasses(ClassFilter filter) {
    }

    default void registerBindings(BindingRegistry bindings) {
    }
}
