/*
 * Static factories that build a Tuple2 or a Tuple3, according to how many values are passed.
 */
package com.calravel.commons.func;

public final class Tuple {

    private Tuple() {
    }

    public static <A, B> Tuple2<A, B> of(A first, B second) {
        return new Tuple2<>(first, second);
    }

    public static <A, B, C> Tuple3<A, B, C> of(A first, B second, C third) {
        return new Tuple3<>(first, second, third);
    }
}
