// Stand-in for KubeJS: the global names plugins give the scripts of one load.
package dev.latvian.mods.kubejs.script;

import java.util.LinkedHashMap;
import java.util.Map;

public class BindingRegistry {
    private final ScriptType type;
    private final Map<String, Object> bindings = new LinkedHashMap<>();

    public BindingRegistry(ScriptType type) {
        this.type = type;
    }

    public ScriptType type() { return type; }

    public void add(String name, Object value) { bindings.put(name, value); }

    /** What a script's global name stands for, or null. */
    public Object get(String name) { return bindings.get(name); }
}
