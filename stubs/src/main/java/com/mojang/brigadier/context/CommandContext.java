// Stand-in for Brigadier (Mojang): the source and parsed arguments of a command being run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (type.isInstance(value)) return type.cast(value);
        // For these eight types the stored value is returned without checking its class, so a
        // mismatch surfaces as a ClassCastException at the caller; Brigadier throws the "is
        // defined as" error instead.
        if (type == int.class || type == Integer.class || type == boolean.class || type == Boolean.class
                || type == double.class || type == Double.class || type == long.class || type == Long.class) {
            @SuppressWarnings("unchecked") V boxed = (V) value;
            return boxed;
        }
        throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + type);
    }
}
