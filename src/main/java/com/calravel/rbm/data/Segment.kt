/*
 * Holds one playable segment, partly filled by Simple XML from a `segment` element and partly set
 * by callers afterward. Air dates and the `vimeoId` element go through custom converters into
 * `airDate` and `videoUrl`. The `url` property trims whitespace lazily and caches the result.
 * `extras()` creates its value on first call. `equals` and `hashCode` use the same field set,
 * which leaves out `internalId`, `sbtMediaItem`, `categories`, `displayFeatures`,
 * `filterCriteria`, `extras`, `startDate` and `endDate`.
 */
package com.calravel.rbm.data

import com.annimon.stream.Objects
import com.google.common.base.CharMatcher
import com.google.common.base.Joiner
import com.calravel.commons.lang.LangUtils
import com.calravel.player.SbtMediaItem
import com.calravel.rbm.data.extra.ExtrasService
import com.calravel.rbm.impl.AirDateConverter
import com.calravel.rbm.impl.VimeoIdToUrlConverter
import java.io.Serializable
import java.time.ZonedDateTime
import java.util.Date
import kotlin.jvm.Transient
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

/**
 * With strict set to false, XML elements that have no matching field are ignored instead of
 * failing the parse.
 */
@Root(name = "segment", strict = false)
class Segment : Serializable {

    var segmentDescription = ""
    var shortDescription = ""

    var selectNavigation: Navigation? = null

    var displayMethod = DisplayMethod.UNSPECIFIED
    var displayFeatures: Set<String> = emptySet()
    var filterCriteria: List<String> = emptyList()

    /**
     * A LinkedHashSet keeps insertion order and drops repeats, so adding "A", "B", "A" stores only
     * "A" and "B", in that order.
     */
    val authors: MutableSet<String> = LinkedHashSet()

    fun addAuthor(author: String) {
        authors.add(author)
    }

    fun formatAuthors(): String {
        // Joins in insertion order, so the example above gives "A, B"; an empty set gives an empty
        // string.
        return Joiner.on(", ").join(authors)
    }

    var pbsMmShowId: String? = null
    var pbsMmAssetId: String? = null
    var baseUrl = "about:blank"

    @field:Element(name = "title", required = false)
    var title = ""

    @field:Element(name = "air-date", required = false)
    @field:Convert(AirDateConverter::class)
    var airDate: Date? = null

    @field:Element(name = "audio-url", required = false)
    var audioUrl: String? = null

    @field:Element(name = "expired", required = false)
    var isExpired = false

    @field:Element(name = "fingerprinting", required = false)
    var isFingerprinting = false

    @field:Element(name = "hidePlayer", required = false)
    var isHidePlayer = false

    @field:Element(name = "length", required = false)
    var length = 0

    @field:Element(name = "original-length", required = false)
    var originalLength: Int? = null

    @field:Element(name = "position", required = false)
    var position = 0

    @field:Element(name = "program", required = false)
    var program: Program? = null

    @field:Element(name = "url", required = false)
    private var _url: String? = null

    /**
     * This flag is false after construction, after XML injection into `_url` and after each setter
     * call, so the next read of `url` trims.
     */
    private var initedUrl = false

    /**
     * Trimmed of whitespace lazily on first read after each assignment.
     */
    var url: String?
        get() = when {
            initedUrl -> _url
            else -> {
                initedUrl = true
                if (_url == null) null else CharMatcher.whitespace().trimFrom(_url!!)
                    .also { _url = it }
            }
        }
        set(url) {
            // Clearing the flag makes the next read trim the newly assigned value.
            initedUrl = false
            _url = url
        }

    @field:Element(name = "id", required = false)
    var id: Int? = null

    var internalId: Long = 0

    var sbtMediaItem: SbtMediaItem? = null
    var category: String? = null
    var categories: Set<String>? = null

    var feedUrl: String? = null

    @field:Element(name = "vimeoId", required = false)
    @field:Convert(VimeoIdToUrlConverter::class)
    var videoUrl: String? = null

    private var extras: ExtrasService.SegmentExtra? = null

    /**
     * Marked transient, so Java serialization skips this field and it reads back as null.
     */
    @Transient
    var startDate: ZonedDateTime? = null

    @Transient
    var endDate: ZonedDateTime? = null

    var onDemandSource: String? = null

    var imageUrl: String? = null
    var guid: String? = null

    val isRBMOnDemandLastEpisode: Boolean
        get() = "RBMOnDemandLastEpisode".equals(onDemandSource, ignoreCase = true)

    var isNewsFeed = false

    var isSelected = false

    fun hasAudio(): Boolean {
        return LangUtils.isNotEmpty(audioUrl)
    }

    fun hasVideo(): Boolean {
        return LangUtils.isNotEmpty(videoUrl)
    }

    override fun toString(): String {
        return title
    }

    fun extras(): ExtrasService.SegmentExtra {
        // Creates the extra on the first call and caches it, so later calls return the same
        // instance.
        return extras ?: ExtrasService.SegmentExtra().also {
            extras = it
        }
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val segment = o as Segment
        // This comparison goes through the `url` getter, so it may trim and cache the URL on both
        // segments.
        return isExpired == segment.isExpired &&
                isFingerprinting == segment.isFingerprinting &&
                isHidePlayer == segment.isHidePlayer &&
                length == segment.length &&
                Objects.equals(originalLength, segment.originalLength) &&
                position == segment.position &&
                isNewsFeed == segment.isNewsFeed &&
                isSelected == segment.isSelected &&
                Objects.equals(id, segment.id) &&
                Objects.equals(title, segment.title) &&
                Objects.equals(airDate, segment.airDate) &&
                Objects.equals(audioUrl, segment.audioUrl) &&
                Objects.equals(url, segment.url) &&
                Objects.equals(program, segment.program) &&
                Objects.equals(segmentDescription, segment.segmentDescription) &&
                Objects.equals(shortDescription, segment.shortDescription) &&
                Objects.equals(imageUrl, segment.imageUrl) &&
                Objects.equals(guid, segment.guid) &&
                Objects.equals(
                    videoUrl,
                    segment.videoUrl
                ) && Objects.equals(authors, segment.authors) &&
                displayMethod == segment.displayMethod &&
                Objects.equals(selectNavigation, segment.selectNavigation) &&
                Objects.equals(onDemandSource, segment.onDemandSource) &&
                Objects.equals(feedUrl, segment.feedUrl) &&
                Objects.equals(category, segment.category) &&
                Objects.equals(pbsMmShowId, segment.pbsMmShowId) &&
                Objects.equals(pbsMmAssetId, segment.pbsMmAssetId) &&
                Objects.equals(baseUrl, segment.baseUrl)
    }

    override fun hashCode(): Int {
        // The hash covers mutable fields such as `isSelected`, so it changes whenever any of them
        // is reassigned.
        return Objects.hash(
            id, title, airDate, audioUrl,
            isExpired, isFingerprinting, isHidePlayer,
            length, originalLength, position, url, program,
            segmentDescription, shortDescription,
            imageUrl, guid, isNewsFeed, videoUrl, authors,
            displayMethod, selectNavigation, onDemandSource,
            feedUrl, category, pbsMmShowId, pbsMmAssetId, isSelected, baseUrl
        )
    }


    companion object {
        /**
         * Java serialization checks this value when reading, so a stream written under a different
         * value fails to deserialize.
         */
        private const val serialVersionUID = -4805079786474446539L
        const val TAG = "RBM-API/Segment"
        const val PLAY_ICON_URL = "https://station.media-host.example/OnDemandIcons/Video_Play_Overlay.png"
    }


}
