package com.calravel.common.ktx.java.time

import java.time.ZonedDateTime

/**
 * Models a time interval between two points - start and end.
 * Support any point to be null - meaning interval is unlimited in this direction.
 * Both points are inclusive.
 */
data class ClosedTimeInterval(val start: ZonedDateTime?, val end: ZonedDateTime?) {

    init {
        if (start != null && end != null) {
            if (start > end) throw IllegalArgumentException("Start time should be before of or same as end time.")
        }
    }

    fun contains(time: ZonedDateTime): Boolean = isAfterStart(time) && isBeforeEnd(time)

    fun relationOf(time: ZonedDateTime): Relation =
        when {
            isBeforeStart(time) -> Relation.BEFORE
            isAfterEnd(time) -> Relation.AFTER
            else -> Relation.INSIDE
        }

    private fun isBeforeStart(time: ZonedDateTime) = start != null && time < start

    private fun isAfterStart(time: ZonedDateTime) = start == null || time >= start

    private fun isBeforeEnd(time: ZonedDateTime) = end == null || time <= end

    private fun isAfterEnd(time: ZonedDateTime) = end != null && time > end

    enum class Relation {
        BEFORE, INSIDE, AFTER
    }
}
