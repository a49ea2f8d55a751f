/*
 * Callback that takes one value and returns nothing.
 */
package com.calravel.commons.func;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T t);
}
