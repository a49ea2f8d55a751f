/*
 * Sorts schedules by start time without touching the input list.
 */
package com.calravel.service;

import com.calravel.rbm.data.Schedule;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ProgramDataProvider {

    private ProgramDataProvider() {
    }

    /**
     * @return the schedules ordered by their start time of day
     */
    public static List<Schedule> orderSchedules(List<Schedule> schedules) {
        final List<Schedule> ordered = new ArrayList<>(schedules);
        // The sort is stable, so equal times keep their input order; a null or blank start counts
        // as midnight and sorts among the first, while a malformed one throws.
        ordered.sort(Comparator.comparing(s -> ScheduleTimesKt.parseLocalTime(s.getStartTime())));
        return ordered;
    }
}
