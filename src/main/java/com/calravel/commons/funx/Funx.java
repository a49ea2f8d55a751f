/*
 * Static shortcuts that create this package's Optional from a nullable value or a
 * java.util.Optional, and a Match over a value.
 */
package com.calravel.commons.funx;

/** Entry points of the functional helpers. */
public final class Funx {

    public static <T> Optional<T> of(java.util.Optional<T> optional) {
        return Optional.from(optional);
    }

    public static <T> Match<T> match(T value) {
        return new Match<>(value);
    }

    public static <T> Optional<T> optional(T nullable) {
        return Optional.from(nullable);
    }
}
