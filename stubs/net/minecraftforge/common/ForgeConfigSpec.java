// Stand-in for Forge 47 (not Forge's code), written for this project.
package net.minecraftforge.common;

import java.util.*;
import java.util.function.*;
import org.apache.commons.lang3.tuple.Pair;

/** A config spec held in memory (no file I/O); each value gives its default until set. */
public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    /** Every value by its dotted path ("arena.width"), in definition order. */
    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final List<String> path = new ArrayList<>();

        /**
         * Comments are dropped here, while Forge keeps them for the config file.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String name, V v) {
            values.put(path.isEmpty() ? name : String.join(".", path) + "." + name, v);
            return v;
        }

        public <T> ConfigValue<T> define(String name, T def) { return add(name, new ConfigValue<>(def)); }

        public BooleanValue define(String name, boolean def) { return add(name, new BooleanValue(def)); }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(name, new IntValue(def, min, max)); }

        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(name, new DoubleValue(def, min, max)); }

        /**
         * The element validator is ignored here, unlike Forge, which checks each element when the
         * config loads.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<>(def));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) { return Pair.of(consumer.apply(this), build()); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T def;
        private T value;

        ConfigValue(T def) { this.def = value = def; }

        public T get() { return value; }

        public T getDefault() { return def; }

        /**
         * No range check is made and nothing is saved; Forge stores the value in the loaded
         * config.
         */
        public void set(T v) { value = v; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        /** Host: the allowed range. */
        public final int min, max;

        IntValue(int def, int min, int max) { super(def); this.min = min; this.max = max; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        /** Host: the allowed range. */
        public final double min, max;

        DoubleValue(double def, double min, double max) { super(def); this.min = min; this.max = max; }
    }
}
