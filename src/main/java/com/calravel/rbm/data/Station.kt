/*
 * Holds one station as read from a "station" XML element through Simple XML field annotations,
 * then answers questions about it for the rest of the app. Most fields are plain mapped values.
 * Derived properties work out display text, full URLs, the stream to play, channel order and
 * delays from those raw fields on each read. Two stations are equal when their ids match. The
 * natural ordering and the nested comparator sort by the friendly name and the display name.
 */
package com.calravel.rbm.data

import com.google.common.base.Predicate
import com.google.common.collect.FluentIterable
import com.calravel.commons.lang.LangUtils
import com.calravel.rbm.PushNotificationTopic
import com.calravel.rbm.RbmApi
import com.calravel.rbm.impl.IntegerPairParser
import com.calravel.rbm.impl.NpDataFormatConverter
import com.calravel.rbm.impl.StationOrderConverter
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

/**
 * With strict set to false, Simple XML ignores child elements that have no matching field instead
 * of failing. Because "id" is the only required element, a station element without an id fails to
 * parse.
 */
@Root(name = "station", strict = false)
class Station : Serializable, Comparable<Station> {

    @field:Element(name = "id", required = true)
    var id: Int = 0

    @field:Element(name = "callsign", required = false)
    var callsign: String? = null

    @field:Element(name = "frequency", required = false)
    var frequency: String? = null

    @field:Element(name = "band", required = false)
    var band: String? = null

    /**
     * Has no XML annotation, so parsing leaves it null and other code must set it before
     * formattedDistance is shown.
     */
    var distance: Int? = null

    @field:Element(name = "display-name", required = false)
    var displayName: String? = null

    @field:Element(name = "friendly-name", required = false)
    var name: String = ""
        get() {
            // An empty friendly name is replaced once by callsign, frequency and band joined with
            // spaces, and the result is stored in the backing field. For example, "KXYZ", "89.5"
            // and "FM" give "KXYZ 89.5 FM". A null part is formatted as the text "null". Later
            // changes to those parts do not refresh the stored name.
            if (field.isEmpty()) {
                field = String.format("%s %s %s", callsign, frequency, band)
            }
            return field
        }

    @field:Element(name = "tagline", required = false)
    var tagline: String? = null

    @field:Element(name = "display-live-stream-url", required = false)
    var displayLiveStreamUrl: String? = null

    @field:Element(name = "display-live-stream-content", required = false)
    var isDisplayLiveStreamContent: Boolean = false

    @field:Element(name = "display-live-stream-format", required = false)
    @field:Convert(NpDataFormatConverter::class)
    var displayLiveStreamFormat: NpDataFormat? = null

    @field:Element(name = "display-live-stream-mapping", required = false)
    var displayLiveStreamMapping: String? = null

    @field:Element(name = "local-content-program-id", required = false)
    var localContentProgramId: String? = null

    @field:Element(name = "authenticated-live-content", required = false)
    var isAuthenticatedLiveContent: Boolean = false

    @field:Element(name = "renewal-url", required = false)
    var renewalUrl: String? = null

    @field:Element(name = "schedule-key", required = false)
    var scheduleKey: String? = null

    @field:Element(name = "on-demand-source", required = false)
    var onDemandSource: String? = null

    /**
     * The four lists below start as empty lists, so code that reads them can iterate without a
     * null check.
     */
    @field:ElementList(type = Stream::class, entry = "stream", name = "streams", required = false)
    var streams: List<Stream> = ArrayList()

    @field:ElementList(type = Underwriting::class, entry = "underwriting", name = "underwritings", required = false)
    var underwritings: List<Underwriting> = ArrayList()

    @field:ElementList(type = NewsFeed::class, entry = "station-news-feed", name = "station-news-feeds", required = false)
    var newsFeeds: List<NewsFeed> = ArrayList()

    @field:ElementList(type = StationLayout::class, entry = "station-layout", name = "station-layouts", required = false)
    var stationLayouts: List<StationLayout> = ArrayList()

    @field:Element(name = "logo-url", required = false)
    var logoUrl: String? = null

    @field:Element(name = "large-logo-url", required = false)
    var largeLogoUrl: String? = null

    @field:Element(name = "channel-logo", required = false)
    var channelLogo: String? = null

    @field:Element(name = "channel-active-logo", required = false)
    var channelActiveLogo: String? = null

    @field:Element(name = "channel-inactive-logo", required = false)
    var channelInactiveLogo: String? = null

    @field:Element(name = "logo-header", required = false)
    var headerLogoUrl: String? = null

    @field:Element(name = "logo-header-active", required = false)
    var activeHeaderLogoUrl: String? = null

    @field:Element(name = "logo-chromecast-url", required = false)
    var logoChromecastUrl: String? = null

    @field:Element(name = "station-format", required = false)
    var format: String? = null

    @field:Element(name = "city", required = false)
    var city: String? = null

    @field:Element(name = "state", required = false)
    var state: String? = null

    @field:Element(name = "zip", required = false)
    var zip: String? = null

    @field:Element(name = "station-group", required = false)
    var group: String? = null

    @field:Element(name = "station-group-order", required = false)
    @field:Convert(StationOrderConverter::class)
    var stationGroupOrder: Int? = null

    @field:Element(name = "time-zone", required = false)
    var timeZone: String? = null

    @field:Element(name = "time-zone-offset", required = false)
    var timeZoneOffset: Int? = null

    @field:Element(name = "latitude", required = false)
    var latitude: Double? = null

    @field:Element(name = "longitude", required = false)
    var longitude: Double? = null

    @field:Element(name = "url", required = false)
    var url: String? = null

    @field:Element(name = "facebook-account", required = false)
    var facebookAccount: String? = null

    @field:Element(name = "twitter-account", required = false)
    var twitterAccount: String? = null

    @field:Element(name = "feedback-email", required = false)
    var feedbackEmail: String? = null

    @field:Element(name = "feedback-email-subject", required = false)
    var feedbackEmailSubject: String? = null

    @field:Element(name = "feedback-phone", required = false)
    var feedbackPhone: String? = null

    @field:Element(name = "donation-phone", required = false)
    var donationPhone: String? = null

    @field:Element(name = "donation-sms", required = false)
    var smsDonationNumber: String? = null

    @field:Element(name = "donation-sms-text", required = false)
    var smsDonationText: String? = null

    @field:Element(name = "donation-sms-message", required = false)
    var smsDonationMessage: String? = null

    @field:Element(name = "news-feeds-segments-to-display", required = false)
    var newsFeedsSegmentsToDisplay: Int = 0

    @field:Element(name = "station-channel-order", required = false)
    var rawStationChannelOrder: String? = null

    /**
     * Puts the configured base URL in front of the large logo path by plain string joining, with
     * no separator added between them.
     */
    val fullLargeLogoUrl: String
        get() = RbmApi.config.baseUrl + largeLogoUrl

    @field:Element(name = "replay-underwriting-delay", required = false)
    var replayUnderwritingDelay: Int = 0

    @field:Element(name = "refresh-underwriting-delay", required = false)
    var refreshUnderwritingDelay: Int? = null

    @field:Element(name = "schedule-live-source", required = false)
    var scheduleLiveSource: String? = null
        get() {
            // Reading this property never yields null: an absent value reads as
            // SCHEDULE_SOURCE_NONE.
            if (field == null) {
                return SCHEDULE_SOURCE_NONE
            }
            return field
        }

    @field:ElementList(type = PushNotificationTopic::class, entry = "push-notification-topic", name = "push-notification-topics", required = false)
    var pushNotificationTopics: List<PushNotificationTopic> = ArrayList()

    // The stream flagged as default, otherwise the one with the highest bitrate.
    val defaultStream: Stream?
        get() {
            val streams = streams
            // The scan returns at the first stream flagged as default. Until then it keeps the
            // stream with the strictly greatest bitrate, so a tie keeps the earlier stream. For
            // example, unflagged bitrates 64, 128, 128 pick the first 128. An empty list gives
            // null.
            if (streams != null && !streams.isEmpty()) {
                var defaultStream: Stream? = null
                for (stream in this.streams) {
                    if (stream.isDefaultStream) {
                        return stream
                    } else if (defaultStream == null || stream.bitrate!! > defaultStream.bitrate!!) {
                        defaultStream = stream
                    }
                }
                return defaultStream
            }
            return null
        }

    /**
     * Identity rests on id alone, and hashCode returns that same id, so two stations with the same
     * id but different content count as one in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Station) {
            return false
        }
        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    val isPbsOnDemand: Boolean
        get() = ON_DEMAND_SOURCE_PBS == onDemandSource || ON_DEMAND_SOURCE_PBS_COVE == onDemandSource

    fun hasAuthenticatedLiveContent(): Boolean {
        val predicate = Predicate { stationLayout: StationLayout ->
            stationLayout.authenticateMode != null
        }
        val hasAuthenticatedStation = FluentIterable.from(stationLayouts).anyMatch(predicate)
        // True when the station-level flag is set or when any layout has an authenticate mode.
        return isAuthenticatedLiveContent || hasAuthenticatedStation
    }

    val stationChannelOrder: List<Int>
        get() = if (rawStationChannelOrder == null) {
            emptyList()
        } else {
            IntegerPairParser.parse(rawStationChannelOrder!!)
        }

    val formattedDistance: String
        get() = "$distance$MILES_POSFIX"

    fun findUnderwritingById(id: Int): Underwriting? {
        // Returns the first underwriting whose id matches, or null when the list is empty or
        // nothing matches.
        if (LangUtils.isEmpty(underwritings)) {
            return null
        }
        for (underwriting in underwritings) {
            if (underwriting.underwritingId == id) {
                return underwriting
            }
        }
        return null
    }

    override fun toString(): String {
        return "$name $id"
    }

    override fun compareTo(station: Station): Int {
        // Sorting reads name through its getter, so it can fill in the built name on stations that
        // had none.
        return compareValues(name, station.name)
    }

    class ByDisplayNameComparator : Comparator<Station> {
        override fun compare(lhs: Station, rhs: Station): Int {
            // Display names may be null. compareValues puts null before any non-null value.
            return compareValues(lhs.displayName, rhs.displayName)
        }
    }

    val refreshUnderwritingDelayMillis: Long
        get() = TimeUnit.MINUTES.toMillis(LangUtils.intValue(refreshUnderwritingDelay).toLong())

    companion object {

        private val TAG = Station::class.java.simpleName
        private const val MILES_POSFIX = " Mi"

        // Fixed version id for Java serialization of this Serializable class.
        private const val serialVersionUID = -5049755994214024004L

        const val UNKNOWN_ID = -1
        const val FORMAT_FIELD_NAME = "format"
        const val MUSIC_FORMAT = "music"
        const val NEWS_FORMAT = "news"

        const val ON_DEMAND_SOURCE_NONE = "None"
        // The on-demand source values below are compared with onDemandSource, as isPbsOnDemand
        // does for the PBS ones.
        const val ON_DEMAND_SOURCE_PBS = "PBSOnDemand"
        @Deprecated("")
        val ON_DEMAND_SOURCE_PBS_COVE = "PBSCoveOnDemand"
        const val ON_DEMAND_SOURCE_RBM = "RBMOnDemand"

        // The schedule source values below describe scheduleLiveSource, and NONE is also what its
        // getter returns when the value is absent.
        const val SCHEDULE_SOURCE_NONE = "None"
        const val SCHEDULE_SOURCE_PBS = "PBSSchedule"
        const val SCHEDULE_SOURCE_RBM = "RBMSchedule"
    }

    fun containsNewsRiver(): Boolean {
        // The news river and grid schedule checks below scan the layouts in list order. The find
        // methods return the first match, or null when there is none.
        return stationLayouts.any { it.isNewsRiver }
    }

    fun containsGridSchedule(): Boolean {
        return stationLayouts.any { it.isGridSchedule }
    }

    fun findNewsRiver(): StationLayout? {
        return stationLayouts.firstOrNull { it.isNewsRiver }
    }

    fun findGridSchedule(): StationLayout? {
        return stationLayouts.firstOrNull { it.isGridSchedule }
    }
}
