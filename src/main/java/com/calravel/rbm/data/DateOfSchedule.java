package com.calravel.rbm.data;

import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * A moment in the time zone of the schedule it selects.
 */
public class DateOfSchedule {
    private final ZonedDateTime dateTime;

    public DateOfSchedule(ZonedDateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * @return the current time in the station's time zone
     */
    public static ZonedDateTime timeOf(Station station) {
        return ZonedDateTime.now(ZoneId.of(station.getTimeZone()));
    }

    public ZonedDateTime toZonedDateTime() {
        return dateTime;
    }
}
