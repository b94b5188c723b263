// Stand-in for DataFixerUpper: turns a value into a serialized form (JSON, NBT) and back, through plain Java data.
package com.mojang.serialization;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    /** The value as plain data: a String, Number, Boolean, List or Map with String keys; throws when it can't. */
    Object encode(A value);

    /** The value read from plain data; throws IllegalArgumentException when the data doesn't fit. */
    A decode(Object data);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        return DataResult.of(() -> ops.create(encode(value)));
    }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return DataResult.of(() -> decode(ops.read(input)));
    }

    static <A> Codec<A> of(Function<A, Object> encode, Function<Object, A> decode) {
        return new Codec<>() {
            @Override
            public Object encode(A value) { return encode.apply(value); }

            @Override
            public A decode(Object data) { return decode.apply(data); }
        };
    }

    /** The data as the type, or an error naming what was expected. */
    static <T> T cast(Object data, Class<T> type) {
        if (type.isInstance(data)) return type.cast(data);
        throw new IllegalArgumentException("Not a " + type.getSimpleName().toLowerCase() + ": " + data);
    }

    Codec<String> STRING = of(value -> value, data -> cast(data, String.class));
    Codec<Integer> INT = of(value -> value, data -> cast(data, Number.class).intValue());
    Codec<Double> DOUBLE = of(value -> value, data -> cast(data, Number.class).doubleValue());
    // NBT keeps booleans as bytes.
    Codec<Boolean> BOOL = of(value -> value, data -> data instanceof Number n ? n.intValue() != 0 : cast(data, Boolean.class));

    /**
     * One element that fails to decode fails the whole list with nothing kept, whereas
     * DataFixerUpper's list codec keeps the elements it could read as a partial result.
     */
    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(),
                data -> cast(data, List.class).stream().map(this::decode).toList());
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((value, into) -> into.put(name, encode(value)), from -> {
            if (!from.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + from);
            return decode(from.get(name));
        });
    }

    /** A field left out when it holds the fallback, and read as the fallback when missing. */
    default MapCodec<A> optionalFieldOf(String name, A fallback) {
        return MapCodec.of((value, into) -> {
            if (!Objects.equals(value, fallback)) into.put(name, encode(value));
        }, from -> from.containsKey(name) ? decode(from.get(name)) : fallback);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, into) -> value.ifPresent(v -> into.put(name, encode(v))),
                from -> from.containsKey(name) ? Optional.of(decode(from.get(name))) : Optional.empty());
    }
}
