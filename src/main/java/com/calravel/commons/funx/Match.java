/*
 * Type-based matching on an object. Match.is(Class) gives a Resolver, which tests whether the
 * object's runtime class is assignable to that class. then runs a Consumer and yield runs a
 * Function, each only if the test passed. Chains continue with is/then or is/yield. Only the first
 * satisfied branch runs; after it, the chain moves to "finished" objects that ignore later
 * branches, and in yield chains they carry the result on to toJavaOptional.
 */
package com.calravel.commons.funx;

import java.util.function.Consumer;
import java.util.function.Function;

public final class Match<T> {

    /**
     * These hold no state, so one instance of each is cast to any type parameters through the
     * getters below.
     */
    static final IsThen<?> IS_THEN_FINISHED = new IsThenFinished<>();
    static final Then<?, ?> THEN_FINISHED = new ThenFinished<>();

    private final T object;

    Match(T object) {
        this.object = object;
    }

    public <C> Resolver<T, C> is(Class<C> clazz) {
        return new Resolver<>(object, clazz);
    }

    @SuppressWarnings("unchecked")
    static <T> IsThen<T> getIsThenFinished() {
        return (IsThen<T>) IS_THEN_FINISHED;
    }

    @SuppressWarnings("unchecked")
    static <T, C> Then<T, C> getThenFinished() {
        return (Then<T, C>) THEN_FINISHED;
    }

    public static class Resolver<T, C> {

        private final T input;
        private final boolean satisfied;

        Resolver(T input, Class<C> clazz) {
            this.input = input;
            // A null input throws NullPointerException here. For an Integer, is(Number.class) is
            // satisfied and is(String.class) is not.
            satisfied = clazz.isAssignableFrom(input.getClass());
        }

        public IsThen<T> then(Consumer<? super C> action) {
            return Then.then(input, action, satisfied);
        }

        public <R> IsYield<T, R> yield(Function<? super C, ? extends R> action) {
            return Yield.yield(input, action, satisfied);
        }
    }

    public interface Then<T, C> {

        /**
         * The unchecked cast holds only because satisfied came from the assignability test. A
         * match returns the finished singleton, so no later branch in the chain runs.
         */
        static <T, C> IsThen<T> then(T input, Consumer<? super C> action, boolean satisfied) {
            if (satisfied) {
                action.accept((C) input);
                return Match.getIsThenFinished();
            } else {
                return new IsThenContinue<>(input);
            }
        }

        IsThen<T> then(Consumer<? super C> action);
    }

    public interface IsThen<T> {

        <C> Then<T, C> is(Class<C> clazz);
    }

    public interface Yield<T, C, R> {

        /**
         * A match wraps the value in IsYieldFinished; a null value still ends the chain, but
         * toJavaOptional then gives an empty Optional.
         */
        static <T, C, R> IsYield<T, R> yield(T input, Function<? super C, ? extends R> action, boolean satisfied) {
            if (satisfied) {
                R value = action.apply((C) input);
                return new IsYieldFinished<>(value);
            } else {
                return new IsYieldContinue<>(input);
            }
        }

        IsYield<T, R> yield(Function<? super C, ? extends R> action);
    }

    public interface IsYield<T, R> {

        <C> Yield<T, C, R> is(Class<C> clazz);

        java.util.Optional<R> toJavaOptional();
    }

    static class ThenFinished<T, C> implements Then<T, C> {
        @Override
        public IsThen<T> then(Consumer<? super C> action) {
            return getIsThenFinished();
        }
    }

    static class IsThenFinished<T> implements IsThen<T> {
        @Override
        public <C> Then<T, C> is(Class<C> clazz) {
            return getThenFinished();
        }
    }

    /**
     * The class test runs eagerly in is(); the action runs only in then(), and only if that test
     * passed.
     */
    static class ThenContinue<T, C> implements Then<T, C> {

        private final boolean satisfied;
        private final T input;

        ThenContinue(T input, Class<C> clazz) {
            this.input = input;
            satisfied = clazz.isAssignableFrom(input.getClass());
        }

        @Override
        public IsThen then(Consumer<? super C> action) {
            return Then.then(input, action, satisfied);
        }
    }

    static class IsThenContinue<T> implements IsThen<T> {

        private final T input;

        IsThenContinue(T input) {
            this.input = input;
        }

        @Override
        public <C> Then<T, C> is(Class<C> clazz) {
            return new ThenContinue<>(input, clazz);
        }
    }

    /**
     * Passes the earlier result along and ignores the action. Trace for "abc":
     * is(Integer.class).yield(i -> 1) continues, is(String.class).yield(String::length) finishes
     * with 3, and is(Object.class).yield(o -> 0) keeps 3.
     */
    private static class YieldFinished<T, C, R> implements Yield<T, C, R> {
        private final R result;

        YieldFinished(R result) {
            this.result = result;
        }

        @Override
        public IsYield<T, R> yield(Function<? super C, ? extends R> action) {
            return new IsYieldFinished<>(result);
        }
    }

    private static class YieldContinue<T, C, R> implements Yield<T, C, R> {

        private final boolean satisfied;
        private final T input;

        YieldContinue(T input, Class<C> clazz) {
            this.input = input;
            satisfied = clazz.isAssignableFrom(input.getClass());
        }

        @Override
        public IsYield<T, R> yield(Function<? super C, ? extends R> action) {
            return Yield.yield(input, action, satisfied);
        }
    }

    static class IsYieldContinue<T, R> implements IsYield<T, R> {

        private final T input;

        IsYieldContinue(T input) {
            this.input = input;
        }

        @Override
        public <C> Yield<T, C, R> is(Class<C> clazz) {
            return new YieldContinue<>(input, clazz);
        }

        @Override
        public java.util.Optional<R> toJavaOptional() {
            // Reached only when no branch matched.
            return java.util.Optional.empty();
        }
    }

    private static class IsYieldFinished<T, R> implements IsYield<T, R> {
        private final R result;

        IsYieldFinished(R result) {
            this.result = result;
        }

        @Override
        public <C> Yield<T, C, R> is(Class<C> clazz) {
            return new YieldFinished<>(result);
        }

        @Override
        public java.util.Optional<R> toJavaOptional() {
            return java.util.Optional.ofNullable(result);
        }
    }
}
