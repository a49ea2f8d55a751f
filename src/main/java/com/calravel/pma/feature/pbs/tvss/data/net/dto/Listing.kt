package com.calravel.pma.feature.pbs.tvss.data.net.dto

import org.joda.time.DateTime
import org.joda.time.LocalDateTime

/** A programme of a feed's day at the PBS TV schedule service: its local start ("2026-12-11T06:00") and title. */
class Listing(private val start: String, val title: String) {

    val dateTime: DateTime
        get() = LocalDateTime.parse(start).toDateTime()
}
