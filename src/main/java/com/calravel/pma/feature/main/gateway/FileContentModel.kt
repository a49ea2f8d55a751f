package com.calravel.pma.feature.main.gateway

import java.time.ZonedDateTime

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
private data class FileContentModel(
    @Serializable(with = DateTimeAsBasicIsoSerializer::class) val date: ZonedDateTime,
    val station_id: Int,
    val user_id: String,
)

/** The JSON of an account deletion request: when it was made, the station and the user's account. */
internal fun accountDeletionRequestJson(date: ZonedDateTime, stationId: Int, userId: String): String =
    Json.encodeToString(FileContentModel.serializer(), FileContentModel(date, stationId, userId))
