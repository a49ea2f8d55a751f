/*
 * Immutable record of one schedule item's text fields, links and start time; the end time may be
 * null.
 */
package com.calravel.pma.feature.floridachannelschedule.interactor

import java.time.ZonedDateTime

/**
 * As a data class, equality and copy cover all eight properties.
 */
data class ScheduleEntry(
    val author: String,
    val title: String,
    val description: String,
    val content: String,
    val link: String,
    val enclosureUrl: String,
    val startDateTime: ZonedDateTime,
    val endDateTime: ZonedDateTime?,
)
