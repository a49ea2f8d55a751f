package com.calravel.service

import java.time.LocalTime

/** @return the local time of a schedule's "HH:mm" (or "HH:mm:ss"); midnight when there is none */
fun parseLocalTime(time: String?): LocalTime {
    return if (time.isNullOrBlank()) LocalTime.MIDNIGHT else LocalTime.parse(time.trim())
}
