// Stand-in for NeoForge: a config specification of typed, commented values kept in a TOML file (night-config).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Config values;
    private final List<ConfigValue<?>> all;
    private CommentedFileConfig config;

    private ModConfigSpec(Config values, List<ConfigValue<?>> all) {
        this.values = values;
        this.all = all;
    }

    /** The values by section: nested configs whose leaves are the {@link ConfigValue}s. */
    public UnmodifiableConfig getValues() {
        return values;
    }

    public boolean isLoaded() {
        return config != null;
    }

    @Override
    public void acceptConfig(CommentedFileConfig config) {
        this.config = config;
        for (ConfigValue<?> value : all) {
            Object raw = config.get(value.path);
            if (raw == null || !value.spec.test(value.convert(raw))) {
                config.set(value.path, value.store(value.defaultValue));
            }
            if (value.spec.comment != null) config.setComment(value.path, " " + value.spec.comment.replace("\n", "\n "));
            value.cached = null;
        }
        config.save();
    }

    public void save() {
        if (config != null) config.save();
    }

    /** What a value accepts, and the comment shown above it. */
    public static class ValueSpec {
        private final String comment;
        private final Predicate<Object> validator;

        private ValueSpec(String comment, Predicate<Object> validator) {
            this.comment = comment;
            this.validator = validator;
        }

        public String getComment() { return comment; }

        public boolean test(Object value) { return value != null && validator.test(value); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final ModConfigSpec.Builder owner;
        private final List<String> path;
        private final T defaultValue;
        private final ValueSpec spec;
        private ModConfigSpec parent;
        private T cached;

        ConfigValue(Builder owner, List<String> path, T defaultValue, ValueSpec spec) {
            this.owner = owner;
            this.path = path;
            this.defaultValue = defaultValue;
            this.spec = spec;
        }

        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }
        public ValueSpec getSpec() { return spec; }

        @Override
        public T get() {
            if (parent == null || parent.config == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            if (cached == null) cached = convert(parent.config.get(path));
            return cached;
        }

        public void set(T value) {
            if (parent == null || parent.config == null) throw new IllegalStateException("Cannot set config value before config is loaded: " + path);
            parent.config.set(path, store(value));
            cached = null;
        }

        public void save() {
            parent.save();
        }

        /** The file's value in the type of the default. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        T convert(Object raw) {
            if (raw == null) return null;
            Object value = raw;
            if (defaultValue instanceof Integer && raw instanceof Number number) value = number.intValue();
            else if (defaultValue instanceof Long && raw instanceof Number number) value = number.longValue();
            else if (defaultValue instanceof Double && raw instanceof Number number) value = number.doubleValue();
            else if (defaultValue instanceof Enum<?> constant && raw instanceof String name) {
                try {
                    value = Enum.valueOf((Class) constant.getDeclaringClass(), name.toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException e) {
                    return null;
                }
            } else if (defaultValue instanceof List<?> && raw instanceof List<?> list) value = new ArrayList<>(list);
            return defaultValue.getClass().isInstance(value) || defaultValue instanceof List<?> && value instanceof List<?> ? (T) value : null;
        }

        Object store(Object value) {
            return value instanceof Enum<?> constant ? constant.name() : value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder owner, List<String> path, Boolean defaultValue, ValueSpec spec) {
            super(owner, path, defaultValue, spec);
        }

        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder owner, List<String> path, Integer defaultValue, ValueSpec spec) {
            super(owner, path, defaultValue, spec);
        }

        public int getAsInt() { return get(); }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(Builder owner, List<String> path, Long defaultValue, ValueSpec spec) {
            super(owner, path, defaultValue, spec);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder owner, List<String> path, Double defaultValue, ValueSpec spec) {
            super(owner, path, defaultValue, spec);
        }

        public double getAsDouble() { return get(); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(Builder owner, List<String> path, T defaultValue, ValueSpec spec) {
            super(owner, path, defaultValue, spec);
        }
    }

    public static class Builder {
        private final Config values = Config.of(java.util.LinkedHashMap::new, com.electronwill.nightconfig.core.InMemoryFormat.withUniversalSupport());
        private final List<ConfigValue<?>> all = new ArrayList<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /**
         * The key is dropped in this stub, unlike NeoForge, whose builder keeps it for the next
         * value so the config screen can show it as that value's label.
         */
        public Builder translation(String key) {
            return this;
        }

        public Builder push(String section) {
            current.addAll(Arrays.asList(section.split("\\.")));
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.set(value.getPath(), value);
            all.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(path);
        }

        private ValueSpec spec(Predicate<Object> validator) {
            return new ValueSpec(comment, validator);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(this, path(name), defaultValue, spec(value -> value instanceof Boolean)));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(this, path(name), defaultValue, spec(value -> defaultValue.getClass().isInstance(value))));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(this, path(name), defaultValue,
                    spec(value -> value instanceof Integer number && number >= min && number <= max)));
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(this, path(name), defaultValue,
                    spec(value -> value instanceof Long number && number >= min && number <= max)));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, path(name), defaultValue,
                    spec(value -> value instanceof Double number && number >= min && number <= max)));
        }

        public <T extends Enum<T>> EnumValue<T> defineEnum(String name, T defaultValue) {
            return add(new EnumValue<>(this, path(name), defaultValue, spec(value -> defaultValue.getDeclaringClass().isInstance(value))));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                       Supplier<T> newElement, Predicate<Object> elementValidator) {
            // newElement is ignored in this stub, unlike NeoForge, which keeps it so the config
            // screen can add a fresh element to the list.
            return add(new ConfigValue<>(this, path(name), defaultValue,
                    spec(value -> value instanceof List<?> list && list.stream().allMatch(elementValidator))));
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(values, List.copyOf(all));
            all.forEach(value -> value.parent = spec);
            return spec;
        }
    }
}
