// Stand-in for FTB Library: one editable value; an edit inside its bounds is handed to the owner.
package dev.ftb.mods.ftblibrary.config;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class ConfigValue<T> {
    public final String id;
    public final T value;
    public final T defaultValue;
    private final Consumer<T> setter;
    private final Predicate<T> valid;
    private String nameKey;

    ConfigValue(String id, T value, Consumer<T> setter, T defaultValue, Predicate<T> valid) {
        this.id = id;
        this.value = value;
        this.setter = setter;
        this.defaultValue = defaultValue;
        this.valid = valid;
    }

    public ConfigValue<T> setNameKey(String key) {
        nameKey = key;
        return this;
    }

    public String getNameKey() { return nameKey; }

    /** Applies an edit as the config screen does: refused (false) outside the bounds. */
    public boolean edit(T value) {
        if (!valid.test(value)) return false;
        setter.accept(value);
        return true;
    }
}
