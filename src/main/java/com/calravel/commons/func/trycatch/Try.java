/*
 * Holds the outcome of a call, either a value or a thrown exception, created through the two
 * factories.
 */
package com.calravel.commons.func.trycatch;

/** The outcome of a call: its value, or the exception it threw. */
public final class Try<T> {
    private final T value;
    private final Throwable exception;

    private Try(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    public static <T> Try<T> success(T value) {
        return new Try<>(value, null);
    }

    public static <T> Try<T> failure(Throwable exception) {
        return new Try<>(null, exception);
    }

    /**
     * Success depends only on the exception being null, so a success may carry a null value.
     */
    public boolean isSuccess() {
        return exception == null;
    }

    public boolean isFailure() {
        return exception != null;
    }

    public Throwable getException() {
        return exception;
    }

    public T get() {
        if (exception != null) {
            // Asking a failure for its value throws, with the original exception as the cause.
            throw new IllegalStateException("Failed", exception);
        }
        return value;
    }
}
