package com.calravel.rbm.impl;

import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /** @return the given seconds in milliseconds */
    public static long seconds(int seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    /** @return the given minutes in milliseconds */
    public static long minutes(int minutes) {
        return TimeUnit.MINUTES.toMillis(minutes);
    }
}
