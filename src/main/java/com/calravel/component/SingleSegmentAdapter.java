package com.calravel.component;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The list of a program's segments; here only the air date format its rows show. */
public final class SingleSegmentAdapter {
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("MMM d, yyyy", Locale.US);

    private SingleSegmentAdapter() {
    }
}
