/*
 * Writes and reads ZonedDateTime as a compact string through one pattern. The pattern letter X
 * writes Z for a zero offset, and otherwise the hours, as +01, with minutes added when present, as
 * +0530.
 */
package com.calravel.pma.feature.main.gateway

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * An ISO-8601 date-time in the basic format: "20221207T110000Z".
 */
object DateTimeAsBasicIsoSerializer : KSerializer<ZonedDateTime> {
    private val FORMAT = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmssX")

    override val descriptor = PrimitiveSerialDescriptor("DateTimeAsBasicIso", PrimitiveKind.STRING)

    /**
     * Parsing uses the same pattern, so the zone comes back as a fixed offset, not as a region id.
     */
    override fun deserialize(decoder: Decoder): ZonedDateTime = ZonedDateTime.parse(decoder.decodeString(), FORMAT)

    override fun serialize(encoder: Encoder, value: ZonedDateTime) = encoder.encodeString(value.format(FORMAT))
}
