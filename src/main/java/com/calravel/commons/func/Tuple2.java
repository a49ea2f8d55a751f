/*
 * Pair with final fields that can be read directly or through get1 and get2.
 */
package com.calravel.commons.func;

public class Tuple2<A, B> {
    public final A first;
    public final B second;

    public Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A get1() {
        return first;
    }

    public B get2() {
        return second;
    }
}
