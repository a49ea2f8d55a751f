package com.calravel.commons.stream.annimon;

import com.annimon.stream.function.Supplier;

/**
 * Guava-like Suppliers for annimon's {@link Supplier}.
 */
public final class Suppliers {
    private Suppliers() {
    }

    /**
     * @return a supplier that calls {@code delegate} once, on the first {@code get()}, and keeps its value
     */
    public static <T> Supplier<T> memoize(final Supplier<T> delegate) {
        return new Supplier<T>() {
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            value = delegate.get();
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
