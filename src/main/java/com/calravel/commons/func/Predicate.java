/*
 * Joins the predicate interfaces of four libraries into one, so a single lambda for test can be
 * passed to any of them.
 */
package com.calravel.commons.func;

import com.annimon.stream.function.ToBooleanFunction;

@FunctionalInterface
public interface Predicate<T> extends
        ToBooleanFunction<T>,
        com.annimon.stream.function.Predicate<T>,
        com.google.common.base.Predicate<T>,
        io.reactivex.rxjava3.functions.Predicate<T> {

    @Override
    default boolean applyAsBoolean(T value) {
        return test(value);
    }
    @Override
    default boolean apply(T value) {
        return test(value);
    }
    /**
     * Returns this combined type, so a negated predicate still fits all four libraries.
     */
    default Predicate<T> negate() {
        return t -> ! test(t);
    }
}
