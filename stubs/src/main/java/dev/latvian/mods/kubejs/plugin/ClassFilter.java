// Stand-in for KubeJS: the Java packages scripts may reach.
package dev.latvian.mods.kubejs.plugin;

import java.util.ArrayList;
import java.util.List;

public class ClassFilter {
    private final List<String> allowed = new ArrayList<>();

    public void allow(String prefix) { allowed.add(prefix); }

    public boolean isAllowed(String className) { return allowed.stream().anyMatch(className::startsWith); }
}
