/*
 * Describes a decoded channel schedule payload, in which each channel holds entries whose UTC
 * start and end times pass through ZonedDateTimeIsoSerializer.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import java.time.ZonedDateTime
import kotlinx.serialization.Serializable

@Serializable
data class Response(
    val data: List<Channel>,
) {
    @Serializable
    data class Channel(
        val title: String,
        val schedule: List<Entry>,
    )

    /**
     * Only url is required, so an entry missing its title or either time decodes to null there.
     */
    @Serializable
    data class Entry(
        val title: String? = null,
        @Serializable(ZonedDateTimeIsoSerializer::class)
        val start_time_utc: ZonedDateTime? = null,
        @Serializable(ZonedDateTimeIsoSerializer::class)
        val end_time_utc: ZonedDateTime? = null,
        val url: String,
    )
}
