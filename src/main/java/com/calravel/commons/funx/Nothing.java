package com.calravel.commons.funx;

/** The type with no values. */
public final class Nothing {

    private Nothing() {
    }
}
