package com.calravel.model;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** The screen size classes that the server's ads and layouts are made for. */
public enum ScreenSize {
    SMALL("Small"), MEDIUM("Medium"), LARGE("Large"), XLARGE("XLarge");

    public final String stringValue;

    ScreenSize(String stringValue) {
        this.stringValue = stringValue;
    }

    /** @return the size class of this device's screen (Android's "normal" is MEDIUM) */
    public static ScreenSize getSystemValue(Context context) {
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return SMALL;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return LARGE;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return XLARGE;
            default:
                return MEDIUM;
        }
    }

    /** @return the size of a server value such as "Small" or "XLarge" */
    public static ScreenSize parse(String value) {
        return valueOf(value.toUpperCase(Locale.ROOT));
    }
}
