/*
 * Joins the Annimon Stream and RxJava 3 function interfaces into one, so a single lambda can be
 * passed to either library; it adds composition helpers and a shared identity.
 */
package com.calravel.commons.func;

@FunctionalInterface
public interface Function<T, R> extends
        com.annimon.stream.function.Function<T, R>,
        io.reactivex.rxjava3.functions.Function<T, R> {

    default <U> Function<T, U> andThen(final Function<? super R, ? extends U> after) {
        return (T t) -> after.apply(apply(t));
    }

    default <U> Function<U, R> compose(final Function<? super U, ? extends T> before) {
        return (U u) -> apply(before.apply(u));
    }

    /**
     * One shared instance serves every T, because it returns its argument unchanged.
     */
    @SuppressWarnings("unchecked")
    static <T> Function<T, T> identity() {
        return (Function<T, T>) Utils.Identity.INSTANCE;
    }

    class Utils {
        private static class Identity implements Function<Object, Object> {
            static Identity INSTANCE = new Identity();
            @Override public Object apply(Object t) {
                return t;
            }
        }
    }
}
