/*
 * Wraps a navigation target string so that it can be compared and hashed by its text.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

/**
 * Where a segment leads instead of its own details, e.g. "Alarm" or a screen name.
 */
public class Navigation implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String value;

    public Navigation(String value) {
        this.value = value;
    }

    /**
     * Null and empty text both give null, so a Navigation made here never has an empty value; e.g.
     * from("") is null, and from("Alarm") equals another from("Alarm").
     */
    public static Navigation from(String value) {
        return value == null || value.isEmpty() ? null : new Navigation(value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Navigation && value.equals(((Navigation) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Returns the raw value, the same text that getValue gives.
        return value;
    }
}
