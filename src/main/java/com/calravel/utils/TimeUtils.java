package com.calravel.utils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * @return the date and time of the moment in the time zone (the device's when none is given)
     */
    public static LocalDateTime getLocalTime(Date date, String timeZone) {
        final ZoneId zone = timeZone == null ? ZoneId.systemDefault() : ZoneId.of(timeZone);
        return LocalDateTime.ofInstant(date.toInstant(), zone);
    }
}
