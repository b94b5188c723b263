// Stand-in for DataFixerUpper: the outcome of encoding or decoding, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R result;
    private final String error;

    private DataResult(R result, String error) {
        this.result = result;
        this.error = error;
    }

    static <R> DataResult<R> of(Supplier<R> work) {
        try {
            return new DataResult<>(work.get(), null);
        } catch (RuntimeException e) {
            return new DataResult<>(null, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    public Optional<R> result() { return Optional.ofNullable(error == null ? result : null); }

    /**
     * After an error this is always empty, whereas DataFixerUpper returns any partial result the
     * error carries.
     */
    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error);
        return result();
    }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return result;
    }
}
