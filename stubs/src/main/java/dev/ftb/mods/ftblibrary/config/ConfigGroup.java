// Stand-in for FTB Library: the editable values of an object, as its config screen shows them.
package dev.ftb.mods.ftblibrary.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class ConfigGroup {
    private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

    public ConfigValue<Long> addLong(String id, long value, Consumer<Long> setter, long defaultValue, long min, long max) {
        return add(new ConfigValue<>(id, value, setter, defaultValue, v -> v >= min && v <= max));
    }

    public ConfigValue<Boolean> addBool(String id, boolean value, Consumer<Boolean> setter, boolean defaultValue) {
        return add(new ConfigValue<>(id, value, setter, defaultValue, v -> true));
    }

    private <T> ConfigValue<T> add(ConfigValue<T> value) {
        values.put(value.id, value);
        return value;
    }

    /** The value with this id, as the screen edits it. */
    @SuppressWarnings("unchecked")
    public <T> ConfigValue<T> get(String id) { return (ConfigValue<T>) values.get(id); }
}
