/*
 * kotlinx.serialization serializer that stores a ZonedDateTime as one ISO-8601 string.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An ISO-8601 date-time with offset or zone: "2022-12-07T11:00:00Z".
 */
object ZonedDateTimeIsoSerializer : KSerializer<ZonedDateTime> {
    override val descriptor = PrimitiveSerialDescriptor("ZonedDateTimeIso", PrimitiveKind.STRING)

    /**
     * ISO_DATE_TIME accepts an offset, a bracketed zone id, or both. Text with neither, such as
     * 2022-12-07T11:00:00, throws DateTimeParseException.
     */
    override fun deserialize(decoder: Decoder): ZonedDateTime =
        ZonedDateTime.parse(decoder.decodeString(), DateTimeFormatter.ISO_DATE_TIME)

    /**
     * Writes the offset plus any region id, e.g. 2022-12-07T11:00-05:00[America/New_York]. Zero
     * seconds are left out, so a UTC value comes out as 2022-12-07T11:00Z.
     */
    override fun serialize(encoder: Encoder, value: ZonedDateTime) =
        encoder.encodeString(value.format(DateTimeFormatter.ISO_DATE_TIME))
}
