// Stand-in for DataFixerUpper: a codec for some fields of an object.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

public interface MapCodec<A> {
    void encode(A value, Map<String, Object> into);

    A decode(Map<String, Object> from);

    static <A> MapCodec<A> of(BiConsumer<A, Map<String, Object>> encode, Function<Map<String, Object>, A> decode) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> into) { encode.accept(value, into); }

            @Override
            public A decode(Map<String, Object> from) { return decode.apply(from); }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        return Codec.<A>of(value -> {
            Map<String, Object> out = new LinkedHashMap<>();
            encode(value, out);
            return out;
        }, data -> decode((Map<String, Object>) Codec.cast(data, Map.class)));
    }
}
