/*
 * Wraps the server's raw display-style string; getDisplayStyle parses it anew on each call, and
 * isRect and isFitWidth check its suffix case-sensitively, returning false for null.
 */
package com.calravel.rbm.data;

import java.io.Serializable;

/**
 * A station layout's display style as the server names it: "River", "GridSchedule", "medBox", "largeFitWidth", ...
 */
public class StationLayoutDisplayStyle2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String value;

    public StationLayoutDisplayStyle2(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public StationLayoutDisplayStyle getDisplayStyle() {
        return StationLayoutDisplayStyle.parse(value);
    }

    public boolean isRect() {
        return value != null && value.endsWith("Rect");
    }

    public boolean isFitWidth() {
        // "largeFitWidth" gives true here, while parse reads it as LARGE 4x3.
        return value != null && value.endsWith("FitWidth");
    }
}
