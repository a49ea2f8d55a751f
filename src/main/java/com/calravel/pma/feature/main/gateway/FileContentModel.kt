package com.calravel.pma.feature.main.gateway

import java.time.ZonedDateTime

import kotlinx.serialization.Serializable

@Serializable
private data class FileContentModel(
    @Serializable(with = DateTimeAsBasicIsoSerializer::class) val date: ZonedDateTime,
    val station_id: Int,
    val user_id: String,
)
