/*
 * An immutable option type with two variants: a shared Empty singleton and Some, which holds a
 * non-null value. Emptiness is checked by identity against that singleton. Factories convert from
 * nullables and java.util.Optional, and map, filter and flatMap skip their function when empty.
 * Terminal calls extract the value or fall back, and toJava converts back.
 */
package com.calravel.commons.funx;

import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public abstract class Optional<T> {

    public static <T> Optional<T> from(@Nullable T nullable) {
        return nullable != null ? some(nullable) : empty();
    }

    public static <T> Optional<T> from(java.util.Optional<T> java) {
        return java.map(Optional::some).orElse(empty());
    }

    public static <T> Optional<T> some(T x) {
        // requireNonNull makes some(null) throw NullPointerException instead of building a Some
        // that holds null.
        return new Some<>(Objects.requireNonNull(x));
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        // The unchecked cast holds because Empty never yields a value: its get throws, so one
        // instance can serve for any T.
        return (Optional<T>) Empty.INSTANCE;
    }

    private Optional() {}

    public boolean isEmpty() {
        // Identity is enough because Empty's constructor is private, so INSTANCE is its only
        // instance.
        return this == Empty.INSTANCE;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    public <R> Optional<R> map(Function<? super T, ? extends R> fn) {
        // Because some rejects null, map throws NullPointerException when fn returns null.
        // mapNullable turns that null into empty instead.
        return isEmpty() ? empty() : some(fn.apply(get()));
    }

    public <R> Optional<R> mapNullable(Function<? super T, ? extends R> fn) {
        return flatMap(x -> Optional.from(fn.apply(x)));
    }

    public Optional<T> filter(Predicate<? super T> pred) {
        // Only a present value that fails pred becomes empty. For example, some(3).filter(x -> x >
        // 5) is empty, while empty input and passing values return this.
        return !isEmpty() && !pred.test(get()) ? empty() : this;
    }

    public Optional<T> filterNot(Predicate<? super T> pred) {
        return filter(pred.negate());
    }

    public <R> Optional<R> flatMap(Function<? super T, ? extends Optional<R>> fn) {
        return isEmpty() ? empty() : fn.apply(get());
    }

    public Optional<T> or(Optional<T> other) {
        return !isEmpty() ? this : other;
    }

    public Optional<T> or(java.util.Optional<T> other) {
        return isEmpty() ? Funx.of(other) : this;
    }

    /**
     * The supplier runs only when empty, whereas the argument to or(Optional) is always built
     * before the call.
     */
    public Optional<T> or(Supplier<Optional<T>> fn) {
        return isEmpty() ? fn.get() : this;
    }

    public Optional<T> orGet(Supplier<T> fn) {
        return isEmpty() ? Optional.from(fn.get()) : this;
    }

    public Optional<T> orJava(Supplier<java.util.Optional<T>> fn) {
        return isEmpty() ? Funx.of(fn.get()) : this;
    }

    /**
     * Returns this rather than void, so calls can be chained after the side effect.
     */
    public Optional<T> ifPresent(Consumer<T> action) {
        if (isNotEmpty()) {
            action.accept(get());
        }
        return this;
    }


    public abstract T get() throws NoSuchElementException;

    public T orElse(T other) {
        return !isEmpty() ? get() : other;
    }

    @Nullable
    public T orNull() {
        return isEmpty() ? null : get();
    }

    public T orElseGet(Supplier<T> fn) {
        return !isEmpty() ? get() : fn.get();
    }

    public java.util.Optional<T> toJava() {
        return isEmpty() ? java.util.Optional.empty() : java.util.Optional.of(get());
    }


    public static final class Empty extends Optional<Nothing> {

        static final Empty INSTANCE = new Empty();

        private Empty() {}

        @Override
        public Nothing get() {
            throw new NoSuchElementException();
        }
    }

    public static final class Some<T> extends Optional<T> {

        private final T x;

        Some(T x) {
            this.x = x;
        }

        @Override
        public T get() {
            return x;
        }
    }
}
