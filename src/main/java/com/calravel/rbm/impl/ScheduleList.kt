package com.calravel.rbm.impl

import com.calravel.rbm.data.Schedule
import java.util.Date
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "schedules", strict = false)
class ScheduleList {
    @field:ElementList(type = Schedule::class, entry = "schedule", inline = true, required = false)
    var list: MutableList<Schedule> = ArrayList()
}

/**
 * Marks each entry with the day it was asked for and ends each entry that has no end time where the next one starts.
 */
fun applySchedulesPostParsingStage(schedules: List<Schedule>, date: Date) {
    schedules.forEachIndexed { i, schedule ->
        schedule.date = date
        if (schedule.endTime == null && i + 1 < schedules.size) {
            schedule.endTime = schedules[i + 1].startTime
        }
    }
}
