// Stand-in for KubeJS: the kinds of scripts.
package dev.latvian.mods.kubejs.script;

public enum ScriptType {
    STARTUP, SERVER, CLIENT
}
