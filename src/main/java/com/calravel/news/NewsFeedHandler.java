/*
 * Turns an RSS or Atom feed, read through SAX callbacks, into Segment objects and hands each to
 * the Listener as soon as its item or entry element closes. startElement clears the text buffer,
 * pushes the tag, resets per-item state and reads URLs from attributes, while characters gathers
 * text and endElement copies that text into fields of the current segment. When an item closes,
 * finalizeSegmentBuilding cleans the descriptions, chooses a thumbnail and decides whether the
 * segment counts as selected. Filter criteria and display features seen before the first item are
 * kept as feed-level values. The counters are never reset, so one handler instance serves a single
 * parse.
 */
package com.calravel.news;

import android.annotation.SuppressLint;
import android.text.Html;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;
import com.google.common.base.Strings;
import com.google.common.net.MediaType;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.stream.annimon.Suppliers;
import com.calravel.player.util.Vimeo;
import com.calravel.player.util.Youtube;
import com.calravel.pma.feature.main.view.SegmentDetailsHtml;
import com.calravel.rbm.data.Navigation;
import com.calravel.rbm.data.Parent;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.impl.DisplayMethodConverter;
import com.calravel.utils.LogUtils;

import java.io.IOException;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import static com.calravel.commons.lang.LangUtils.intValue;
import static com.calravel.commons.lang.LangUtils.isEmpty;
import static com.calravel.commons.lang.LangUtils.isNotEmpty;
import static com.calravel.commons.lang.LangUtils.parseIntegerQuietly;

/**
 * Extends DefaultHandler, so only the start, text and end callbacks are overridden and every other
 * SAX event keeps the default no-op behaviour.
 */
public class NewsFeedHandler extends DefaultHandler {
    private static final String TAG = "NewsFeedHandler";

    /**
     * Maximum number of characters in the fallback short description, which is cut from the plain
     * text of the full description.
     */
    private static final int SHORT_DESCRIPTION_LENGTH = 100;

    // Match only a useful img tag that will be used when segment does not have img and other thumbnails
    private static final Pattern REGEX_IMG_SRC = Pattern.compile("(src=\"?'?)([^\"']*)(\"?'?)", Pattern.CASE_INSENSITIVE);

    // Matches only NOT escaped '&' symbol
    private static final Pattern REGEX_UNESCAPED_AMP = Pattern.compile("&(?!(\\w*;)|(#(\\d{1,4}|x[\\da-fA-F]{1,4});))");

    /**
     * Always true, so the host-specific description rules in Hacks apply whenever their flags are
     * set.
     */
    private static final boolean USE_HACK = true;
    private static final int FEED_TYPE_RSS = 0;
    private static final int FEED_TYPE_ATOM = 1;
    /**
     * Copied onto every segment, and also used to derive isYoutubeFeed and the Hacks flags.
     */
    private final String feedUrl;
    /**
     * Text that must exactly equal one trimmed category or parent title for a segment to be marked
     * selected.
     */
    private final String selection;
    /**
     * Cap on selected segments from this feed; zero or a negative value means every matching
     * segment is selected.
     */
    private final int selectionQuantity;
    /**
     * Zero means no limit; otherwise the start tag of item number maxSegmentsNumber + 1 aborts
     * parsing.
     */
    private final int maxSegmentsNumber;
    private final Listener listener;
    /**
     * Plain substring test on the feed URL; it changes how link elements are read and adds a
     * video-id thumbnail fallback.
     */
    private final boolean isYoutubeFeed;
    /**
     * Cleared on every start tag, so at a leaf's end tag it holds exactly that leaf's text; for an
     * element with children it holds only the last child's text plus anything after it.
     */
    private final StringBuilder currentValue;
    private final Hacks hacks;
    /**
     * Memoized, so the converter is built once, and only when a select-display-method tag first
     * appears.
     */
    private final Supplier<DisplayMethodConverter> displayMethodConverter;
    /**
     * Names of the open elements; parentTag reads the entry just below the top, and startElement
     * may swap the top for "category".
     */
    private final Stack<String> tagStack;
    /**
     * Recreated for each item, so every segment receives its own set.
     */
    private HashSet<String> segmentDisplayFeatures;
    private HashSet<String> feedDisplayFeatures = new HashSet<>();
    private ArrayList<String> feedFilterCriteria = new ArrayList<>();
    private ArrayList<String> segmentFilterCriteria;
    private Attributes currentAttributes;
    /**
     * Most recently opened nprml:parent; nprml:title fills its title and the closing nprml:parent
     * tag builds it into currentParents.
     */
    private ParentBuilder currentParentBuilder;
    private List<Parent> currentParents;
    /**
     * Area of the image currently chosen for the segment; Integer.MAX_VALUE after a "primary"
     * image, so a non-primary candidate would need at least that area to replace it.
     */
    private int currentMaxImageSquare;
    /**
     * Replaced by a new set for each item and handed to the segment as is, so segments do not
     * share one set.
     */
    private Set<String> categories;
    private String segmentShortDescription;
    private String segmentDescription;
    /**
     * Null until the first item or entry opens and never set back to null, so elements after the
     * first item always go through the per-segment branch of endElement.
     */
    private Segment currentSegment;
    private String mediaContentPlayer;
    // Needed to identify currently parsed feed - RSS or ATOM
    // Defaults to feedType RSS, because if it is ATOM, feedType will get changed when <feed> </feed> tag will be found
    private int feedType = FEED_TYPE_RSS;

    /**
     * Counts closed items; startElement compares it with maxSegmentsNumber.
     */
    private int parsedCount;
    /**
     * Counts segments marked selected; checkSelection reads it before the current segment is
     * added.
     */
    private int selectedCount;

    /**
     * feedUrl must be non-null because contains is called on it directly.
     */
    public NewsFeedHandler(String feedUrl, String selection, int selectionQuantity, int maxSegmentsNumber,
                           Listener listener) {
        this.feedUrl = feedUrl;
        this.selection = selection;
        this.selectionQuantity = selectionQuantity;
        this.maxSegmentsNumber = maxSegmentsNumber;
        this.listener = listener;
        this.isYoutubeFeed = feedUrl.contains("youtube.com");
        this.currentValue = new StringBuilder(1024);
        this.hacks = new Hacks(feedUrl);
        // Suppliers.memoize defers construction of the converter until get is first called.
        displayMethodConverter = Suppliers.memoize(DisplayMethodConverter::new);
        tagStack = new Stack<>();
        categories = new HashSet<>(10);
    }

    @Override
    public void startElement(String /* nullable */ uri, String /* nullable */ localName, String qName, Attributes attributes)
            throws BreakParsingException {
        // Drops text from the previous element, so the new element collects only its own
        // characters.
        currentValue.setLength(0);
        // Pushed before the switch so every start has a matching pop; endElement pops only on its
        // per-segment path.
        tagStack.push(qName);
        // Tag names are compared in lower case, so "Item" and "ITEM" match as well.
        switch (qName.toLowerCase()) {
            case "rss":
                // Set feedType to RSS, if current feed is RSS
                feedType = FEED_TYPE_RSS;
                break;
            case "feed":
                // Set feedType to ATOM, if current feed is ATOM
                feedType = FEED_TYPE_ATOM;
                break;
            case "item": // flows to the next block
            case "entry": {
                // With maxSegmentsNumber 5, items one to five are parsed; at the sixth start
                // parsedCount is 5, so the exception ends the whole parse.
                if (maxSegmentsNumber != 0 && this.parsedCount >= maxSegmentsNumber) {
                    throw new BreakParsingException();
                }
                // Per-item state is reset here, so values from the previous item cannot leak into
                // this one.
                currentSegment = new Segment();
                currentSegment.setFeedUrl(feedUrl);
                segmentFilterCriteria = new ArrayList<>();
                segmentDisplayFeatures = new HashSet<>();
                mediaContentPlayer = "";
                segmentDescription = "";
                segmentShortDescription = "";
                currentMaxImageSquare = 0;
                currentParents = null;
                categories = new HashSet<>();
                break;
            }
            // itunes:image is taken only while the segment still lacks an image; otherwise it
            // falls through into the general image handling.
            case "itunes:image":
                // used only when the segment has no image yet
                if (currentSegment == null || isNotEmpty(currentSegment.getImageUrl())) {
                    break;
                }
                // flows to the next block
            case "media:thumbnail": // flows to the next block
            case "nprml:image": // flows to the next block
            case "image": // flows to the next block
            case "featured-image":
                // Image tags outside an item are ignored; obtainUrl tries url, href and then src.
                if (currentSegment != null) {
                    String url = obtainUrl(attributes);
                    if (url != null) {
                        updateSegmentImageUrl(attributes, url);
                    }
                }
                break;
            case "media:content": // flows to the next block
            // The MIME type in the type attribute, or one guessed from the URL, decides whether
            // the URL becomes the image, audio or video.
            case "enclosure":
                if (currentSegment == null) {
                    break;
                }
                // image, audio or video
                setupMediaContent(obtainUrl(attributes), attributes.getValue("type"), qName, attributes);
                break;
            // YouTube alternate links give the video URL and Atom links carry the URL in
            // attributes; RSS links carry it as text, read in endElement.
            case "link":
                if (currentSegment == null) {
                    break;
                }
                if (isYoutubeFeed && "alternate".equalsIgnoreCase(attributes.getValue("rel"))) {
                    currentSegment.setVideoUrl(attributes.getValue("href"));
                    break;
                }
                // ATOM links keep the url in attributes
                if (feedType == FEED_TYPE_ATOM) {
                    final String url = obtainUrl(attributes);
                    if ("enclosure".equalsIgnoreCase(attributes.getValue("rel"))) {
                        setupMediaContent(url, attributes.getValue("type"), qName, attributes);
                    } else {
                        currentSegment.setUrl(url);
                    }
                }
                break;
            case "media:player":
                if (currentSegment != null && currentSegment.getVideoUrl() == null) {
                    currentSegment.setVideoUrl(obtainUrl(attributes));
                }
                break;
            case "nprml:parent": {
                ParentBuilder currentParent = new ParentBuilder();
                currentParent.setType(attributes.getValue("type"));
                // parseInt throws NumberFormatException when the id is missing or not numeric, and
                // that unchecked exception escapes the parser.
                currentParent.setId(parseInt(attributes.getValue("id")));
                currentParentBuilder = currentParent;
                break;
            }
        }
        // Any element inside a segment whose type attribute is "category" is renamed on the stack,
        // so a nested nprml:title sees "category" as its parent tag.
        if (currentSegment != null) {
            currentAttributes = attributes;
            String type = attributes.getValue("type");
            if ("category".equalsIgnoreCase(type)) {
                // Pop then push replaces the top entry, which keeps the stack the same depth.
                tagStack.pop();
                tagStack.push("category");
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may deliver one text node in several chunks, so chunks are appended rather than
        // assigned.
        currentValue.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String qNameLowerCase = qName.toLowerCase();
        // Before the first item, only the two feed-level tags are collected and all other elements
        // are ignored.
        if (currentSegment == null) {
            // handle fields related to the feed generation
            switch (qNameLowerCase) {
                case "radiobookmark:filtercriteria":
                    feedFilterCriteria.add(currentValue.toString());
                    break;
                case "radiobookmark:displayfeature":
                    feedDisplayFeatures.add(currentValue.toString());
                    break;
            }
            return;
        }
        switch (qNameLowerCase) {
            case "item": // flows to the next block
            case "entry":
                // Finalizing first means the listener gets a complete segment; the counters are
                // updated afterwards, so checkSelection saw the count before this segment.
                finalizeSegmentBuilding();
                listener.onSegmentParsed(currentSegment);
                parsedCount++;
                if (currentSegment.isSelected()) {
                    selectedCount++;
                }
                break;

            case "nprml:title":
                // nprml:title serves two roles: it names the category when nested in a
                // category-typed element, and it also names the open parent builder.
                if (parentTag().equals("category")) {
                    currentSegment.setCategory(currentValue.toString());
                }

                if (currentParentBuilder != null) {
                    currentParentBuilder.setTitle(currentValue.toString());
                }
                break;
            case "nprml:parent":
                if (currentParents == null) {
                    currentParents = new ArrayList<>(3);
                }
                currentParents.add(currentParentBuilder.build());
                break;
            case "category":
                String category = currentValue.toString();
                categories.add(category);
                currentSegment.setCategory(category);
                break;
            case "title":
                currentSegment.setTitle(currentValue.toString());
                break;
            case "link":
                // In RSS the page link is the element text; an address with "youtu.be", or with
                // both "youtube" and "watch", is also used as the video URL.
                if (!isYoutubeFeed && feedType != FEED_TYPE_ATOM) {
                    String url = currentValue.toString();
                    currentSegment.setUrl(url);
                    if (url.contains("youtu.be")
                            || (url.contains("youtube") && url.contains("watch"))) {
                        currentSegment.setVideoUrl(url);
                    }
                }
                break;
            case "summary": // flows to the next block
            case "description": // flows to the next block
            case "itunes:summary":
                // When several summary-like tags occur, the last one read wins.
                segmentShortDescription = currentValue.toString();
                break;
            case "content:encoded":
                // With the second host flag in Hacks set, content:encoded is ignored, so the
                // description comes from nprml:fulltext.
                if (USE_HACK && hacks.nprDescription) {
                    break;
                }
                segmentDescription = currentValue.toString();
                break;
            case "nprml:fulltext": // flows to the next block
            case "content":
                segmentDescription = currentValue.toString();
                break;
            case "dc:creator": // flows to the next block
            case "nprml:name": // flows to the next block
            case "creator":
                currentSegment.addAuthor(currentValue.toString());
                break;
            case "guid":
                currentSegment.setGuid(currentValue.toString());
                break;
            case "pubdate":  // flows to the next block
            case "updated":
                // The format depends on feedType, and an unparseable or empty date sets a null air
                // date.
                Date date = parseDate(currentValue.toString());
                currentSegment.setAirDate(date);
                break;
            case "vimeoid":
                currentSegment.setVideoUrl(Vimeo.makeVimeoPlayerUrl(currentValue.toString()));
                break;
            case "radiobookmark:starttime":
                try {
                    // ZonedDateTime.parse expects ISO-8601 text with an offset; on failure the
                    // warning is logged and the start date is left as it was.
                    currentSegment.setStartDate(ZonedDateTime.parse(currentValue.toString()));
                } catch (RuntimeException e) {
                    Log.w(TAG, "radiobookmark:starttime - parsing error", e);
                }
                break;
            case "radiobookmark:endtime":
                try {
                    currentSegment.setEndDate(ZonedDateTime.parse(currentValue.toString()));
                } catch (RuntimeException e) {
                    Log.w(TAG, "radiobookmark:endtime - parsing error", e);
                }
                break;

            case "radiobookmark:hideplayer":
                currentSegment.setHidePlayer(Boolean.parseBoolean(currentValue.toString()));
                break;
            case "radiobookmark:filtercriteria":
                segmentFilterCriteria.add(currentValue.toString());
                break;
            case "radiobookmark:selectnavigation":
                currentSegment.setSelectNavigation(new Navigation(currentValue.toString()));
                break;
            case "radiobookmark:pbsmmassetid":
                // emptyToNull stores null instead of an empty id when the tag has no text.
                String assetId = Strings.emptyToNull(currentValue.toString());
                currentSegment.setPbsMmAssetId(assetId);
                break;
            case "radiobookmark:pbsmmshowid":
                String showId = Strings.emptyToNull(currentValue.toString());
                currentSegment.setPbsMmShowId(showId);
                break;
            case "radiobookmark:programid":
                // A null result from the quiet parse leaves the program unset instead of failing.
                Integer programId = parseIntegerQuietly(currentValue.toString());
                if (programId != null) {
                    currentSegment.setProgram(new Program(programId));
                }
                break;
            case "radiobookmark:ondemandsource":
                currentSegment.setOnDemandSource(currentValue.toString());
                break;
            case "radiobookmark:selectdisplaymethod":
                currentSegment.setDisplayMethod(displayMethodConverter.get().deserialize(currentValue.toString()));
                break;
            case "radiobookmark:segmentid":
                // The strict parseInt throws on an empty or non-numeric id, which aborts the
                // parse.
                currentSegment.setId(parseInt(currentValue.toString()));
                break;
            case "radiobookmark:displayfeature":
                segmentDisplayFeatures.add(currentValue.toString());
                break;
            default:
                String value = currentValue.toString();
                // Fallback: any non-empty tag whose name contains "thumbnail" sets the image if
                // there is none yet; RSS author text and Atom name text inside author become
                // authors.
                if (isNotEmpty(value)) {
                    if (qNameLowerCase.contains("thumbnail")) {
                        if (currentSegment.getImageUrl() == null) {
                            LogUtils.d(TAG, String.format("found image for %s, value is %s", qNameLowerCase, value));
                            currentSegment.setImageUrl(value);
                        }
                    } else if ((qNameLowerCase.equals("author") && feedType == FEED_TYPE_RSS)
                            || (qNameLowerCase.equals("name") && (feedType == FEED_TYPE_ATOM && parentTag().equals("author")))) {
                        currentSegment.addAuthor(value);
                    }
                }
        }
        tagStack.pop();
    }

    /**
     * Returns the live list, filled only by filter criteria tags seen before the first item.
     */
    public ArrayList<String> getFeedFilterCriteria() {
        return feedFilterCriteria;
    }

    /**
     * Returns the live set, filled only by display feature tags seen before the first item.
     */
    public HashSet<String> getFeedDisplayFeatures() {
        return feedDisplayFeatures;
    }

    /**
     * Needs at least two open elements; it returns the tag just below the current one.
     */
    private String parentTag() {
        return tagStack.elementAt(tagStack.size() - 2);
    }

    /**
     * Order matters: descriptions are trimmed, cleaned and escaped before the image search, so the
     * thumbnail fallback scans the final HTML.
     */
    private void finalizeSegmentBuilding() {
        currentSegment.setNewsFeed(true);
        prepareVideoUrl(currentSegment, mediaContentPlayer);

        // trimContent returns "" when the short description has no visible text once HTML is
        // removed.
        String shortDescription = trimContent(segmentShortDescription, "");
        segmentShortDescription = shortDescription;

        // A description with no visible text falls back to the short description.
        String description = trimContent(segmentDescription, shortDescription);
        segmentDescription = description;

        description = prepareDescription(description, currentSegment);
        segmentDescription = description;

        description = replaceAmpSymbols(description);
        segmentDescription = description;

        String thumbnailUrl = legacy_getImageUrl(currentSegment, description, isYoutubeFeed);
        currentSegment.setImageUrl(thumbnailUrl);

        currentSegment.setSegmentDescription(description);

        // With no usable short description, the first 100 characters of the description's plain
        // text are used, or all of it if shorter.
        if (isEmpty(shortDescription)) {
            String fromHtml = Html.fromHtml(description).toString();
            shortDescription = fromHtml.substring(0, Math.min(SHORT_DESCRIPTION_LENGTH, fromHtml.length()));
        }
        currentSegment.setShortDescription(shortDescription);

        currentSegment.setCategories(categories);
        // checkSelection reads selectedCount before this segment is counted, which is what
        // enforces selectionQuantity.
        currentSegment.setSelected(checkSelection());
        currentSegment.setFilterCriteria(segmentFilterCriteria);

        currentSegment.setDisplayFeatures(segmentDisplayFeatures);
    }

    /**
     * Selection needs at least one tag and a non-empty selection. Example: selection "News" with
     * quantity 2 marks the first two "News" segments; the third fails because selectedCount is
     * already 2. Tags are trimmed, but the selection itself is not.
     */
    private boolean checkSelection() {
        // Consider to extract < Stream< String> taggedStrings() > to new Class
        List<String> nprParentTitles = currentParents == null ? Collections.<String>emptyList()
                : Stream.of(currentParents).map(p -> p.title).toList();
        List<String> taggedStrings = Stream.concat(nprParentTitles.iterator(), categories.iterator())
                .map(String::trim).toList(); // trim for npr
        boolean haveSelection = !taggedStrings.isEmpty() && isNotEmpty(selection);
        boolean needAnySegmentFromThisFeed = selectionQuantity <= 0;
        boolean needMoreSegmentsFromThisFeed = !needAnySegmentFromThisFeed && selectedCount < selectionQuantity;

        // for npr categories and custom titles worth 100% matching now
        return (haveSelection && (needAnySegmentFromThisFeed || needMoreSegmentsFromThisFeed))
                && taggedStrings.contains(selection);
    }

    private void setupMediaContent(String url, String type, String qName, Attributes attributes) {
        // The type attribute wins; otherwise the type is guessed from the URL's file name, and
        // that guess may be null.
        MediaType mediaType = parseMediaType(isNotEmpty(type) ? type
                : isNotEmpty(url) ? URLConnection.guessContentTypeFromName(url)
                : null);
        if (mediaType == null) {
            // A media:content without a usable type is still treated as an image candidate.
            if(qName.equals("media:content")) {
                // media:content may refer to a thumbnail image without a mime-type
                updateSegmentImageUrl(attributes, url);
            } else {
                Log.e(TAG, "Can't guess mime-type for type=[" + type + "]" + "; and url=[" + url + "]");
            }
        } else if (mediaType.is(MediaType.ANY_IMAGE_TYPE)) {
            updateSegmentImageUrl(attributes, url);
        } else if (mediaType.is(MediaType.ANY_AUDIO_TYPE)) {
            // For audio and video the first URL found is kept; later enclosures never replace it.
            if (isEmpty(currentSegment.getAudioUrl())) {
                currentSegment.setAudioUrl(url);
            }
        } else if (mediaType.is(MediaType.ANY_VIDEO_TYPE)) {
            if (isEmpty(currentSegment.getVideoUrl())) {
                currentSegment.setVideoUrl(url);
            }
        }

    }

    @Nullable
    private static MediaType parseMediaType(String strMediaType) {
        if (isEmpty(strMediaType)) {
            return null;
        }
        try {
            return MediaType.parse(strMediaType);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Can't parse mime-type = [" + strMediaType + "]");
            return null;
        }
    }

    /**
     * A "primary" image always wins. Otherwise the larger width times height is kept, with later
     * images winning ties: 100x100 (10000) beats a dimensionless image (0), and is then replaced
     * by 200x150 (30000). Missing width or height counts as 0.
     */
    private void updateSegmentImageUrl(Attributes attributes, String url) {
        if ("primary".equalsIgnoreCase(attributes.getValue("type"))) {
            currentSegment.setImageUrl(url);
            currentMaxImageSquare = Integer.MAX_VALUE;
        } else {
            String widthString = attributes.getValue("width");
            String heightString = attributes.getValue("height");
            int width = isEmpty(widthString) ? 0 : intValue(parseIntegerQuietly(widthString));
            int height = isEmpty(heightString) ? 0 : intValue(parseIntegerQuietly(heightString));
            int square = width * height;
            if (currentSegment.getImageUrl() == null || currentMaxImageSquare <= square) {
                currentSegment.setImageUrl(url);
                currentMaxImageSquare = square;
            }
        }
    }

    @NonNull
    private String prepareDescription(String description, Segment currentSegment) {
        if (USE_HACK && hacks.feedBurnerDescription) {
            // Cuts off everything from the feedflare div onward; the test is index > 0, so a
            // marker at position 0 leaves the text unchanged.
            int postBodyStart = description.indexOf("<div class=\"feedflare\">");
            if (postBodyStart > 0) {
                description = description.substring(0, postBodyStart);
            }
        }
        if (USE_HACK && hacks.nprDescription) {
            // Skip everything before the story text
            int index = description.indexOf("<div id=\"storytext\"");
            if (index > 0) {
                description = description.substring(index);
            }
        }
        try {
            if (description.length() > 0) {
                // First pass: bare YouTube URLs become video blocks built from the 11-character id
                // in group 1; the negative lookahead skips URLs inside an attribute value or a
                // link's text.
                description = replaceYoutube(description,
                        "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w#;]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w#;]*");
                // Second pass: whole YouTube iframe embeds, up to the closing iframe or
                // self-closing tag, become the same video block.
                description = replaceYoutube(description,
                        "<iframe.*?https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*?[^\\w\\-\\s])([\\w\\-]{11}).*?(<\\/iframe>|\\/>)");
            }
        } catch (Exception e) {
            // keep the description unchanged
        }

        // The segment's own Vimeo video would show twice, so its iframe is removed; Pattern.quote
        // makes the URL match literally.
        if (Vimeo.isVimeoPlayerUrl(currentSegment.getVideoUrl())) {
            // Remove the vimeo embedding iframe of the segment's video
            String iframePattern = "<iframe.*?src=\"" + Pattern.quote(currentSegment.getVideoUrl()) + "\".*?><\\/iframe>";
            description = description.replaceAll(iframePattern, "");
        }
        return description;
    }

    @Nullable
    private Date parseDate(String dateString) {
        if (isEmpty(dateString)) {
            return null;
        }
        if (feedType == FEED_TYPE_RSS) {
            // Appending "C" turns a trailing "UT" zone into "UTC" so that the zone can be parsed.
            if (dateString.endsWith("UT")) {
                dateString += "C";
            }
            @SuppressLint("SimpleDateFormat")
                    String sampleFormat = "EEE, dd MMM yyyy HH:mm:ss Z"; // As per RSS 2.0
            @SuppressLint("SimpleDateFormat")
                    String specialFormat = "EEEE, MMMM d, y";
            return parseDateBest(dateString, sampleFormat, specialFormat);
        } else {
            // ATOM entries have date-time formatted like the String below, its zone 'Z' (UTC) or an offset
            return parseDateBest(dateString, "yyyy-MM-dd'T'HH:mm:ssXXX");
        }
    }

    /**
     * Returns content only if it is non-empty and still has text after HTML tags are stripped;
     * otherwise returns fullContent.
     */
    private static String trimContent(String content, String fullContent) {
        String result = fullContent;
        if (isNotEmpty(content)) {
            if (isNotEmpty(Html.fromHtml(content).toString())) {
                result = content;
            }
        }
        return result;
    }

    @Nullable
    private static String obtainUrl(Attributes attributes) {
        // TODO Is it really needed to replace " " with "%20"
        String url = attributes.getValue("url");
        if (url == null) {
            url = attributes.getValue("href");
        }
        if (url == null) {
            url = attributes.getValue("src");
        }
        return url == null ? null : url.replace(" ", "%20");
    }

    /**
     * Formats are tried in order and the first that parses wins. A new SimpleDateFormat is made
     * each time, with Locale.US so English day and month names parse; parse(String) may stop
     * before the end of the text.
     */
    private static Date parseDateBest(String dateString, String... sampleFormats) {
        for (String sampleFormat : sampleFormats) {
            try {
                return new SimpleDateFormat(sampleFormat, Locale.US).parse(dateString);
            } catch (ParseException ex) {
                /* pass */
            }
        }
        Log.w(TAG, "Can't parse date string: " + dateString);
        return null;
    }


    /**
     * Trims before parsing, so " 42 " gives 42; null or empty input throws NumberFormatException,
     * as non-numeric text does.
     */
    private static int parseInt(String value) {
        if (LangUtils.isEmpty(value))
            throw new NumberFormatException("String is " + value);

        return Integer.parseInt(value.trim());
    }

    private static String replaceYoutube(String content, String pattern) {
        // $1 in the replacement is the video id from group 1 of whichever pattern matched,
        // substituted into both the watch URL and the thumbnail URL.
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE)
                .matcher(content)
                .replaceAll(SegmentDetailsHtml.createVideoBlock("https://www.youtube.com/watch?v=$1", "https://img.youtube.com/vi/$1/mqdefault.jpg"));
    }

    @Nullable
    private static String legacy_getImageUrl(Segment segment, String description, boolean isYouTubeFeed) {
        String segmentImageUrl = segment.getImageUrl();
        if (segmentImageUrl != null) {
            return segmentImageUrl;
        }
        if (isYouTubeFeed) {
            String videoId = Youtube.findYoutubeId(segment.getVideoUrl());
            if (videoId != null) {
                return "https://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
            }
        }

        String imageUrl = searchImageInDescription(description);
        if (imageUrl == null) {
            imageUrl = searchForVimeoUri(segment);
        }
        return imageUrl;
    }

    private static String searchImageInDescription(String description) {
        Log.d(TAG, "searchImageInDescription() called");
        if (description != null) {
            // Only the first src= match is checked; if it is not a png, jpg, jpeg or gif link,
            // null is returned without trying later matches.
            Matcher m = REGEX_IMG_SRC.matcher(description);
            if (m.find()) {
                String imageUrl = m.group(2);

                // The test uses contains rather than endsWith, so "photo.jpg?w=300" is accepted as
                // an image.
                String imageUrlTag = imageUrl.toLowerCase(Locale.getDefault());
                // Check that matched url is a link to png/jpeg/gif image,
                // and not to some other resource, like vimeo video
                if (imageUrlTag.contains(".png") ||
                        imageUrlTag.contains(".jpg") ||
                        imageUrlTag.contains(".jpeg") ||
                        imageUrlTag.contains(".gif")) {
                    Log.d(TAG, "searchImageInDescription() found & returned: " + imageUrl);
                    return imageUrl;
                }
            }
        }
        Log.d(TAG, "searchImageInDescription() din't find & returned: null");
        return null;
    }

    private static String searchForVimeoUri(Segment segment) {
        String thumbnailUrl = null;
        // Only a video URL from which Vimeo.parseVideoId extracts an id leads to a lookup; IO or
        // JSON errors are printed and give null.
        String videoId = Vimeo.parseVideoId(segment.getVideoUrl());

        if (videoId != null) {
            try {
                thumbnailUrl = Vimeo.fetchThumbnailUrl(videoId);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return thumbnailUrl;
    }

    private static void prepareVideoUrl(@NonNull Segment segment, String mediaContentPlayer) {
        // Only a Vimeo player URL replaces the segment's video URL; any other value is ignored.
        if (isNotEmpty(mediaContentPlayer) && mediaContentPlayer.startsWith("https://player.vimeo.com/video/")) {
            segment.setVideoUrl(mediaContentPlayer);
        }
    }

    /**
     * Escapes only bare ampersands: "AT&T" becomes "AT&amp;T", while "&amp;", "&#38;" and "&#x26;"
     * stay as they are.
     */
    private static String replaceAmpSymbols(String input) {
        final Matcher matcher = REGEX_UNESCAPED_AMP.matcher(input);
        return matcher.replaceAll("&amp;");
    }

    /**
     * Fluent builder for Parent; this handler sets only type, id and title, so apiLink and
     * htmlLink stay null unless set elsewhere.
     */
    public static class ParentBuilder {
        private String type;
        private long id;
        private String title;
        private String apiLink;
        private String htmlLink;

        public ParentBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public ParentBuilder setId(long id) {
            this.id = id;
            return this;
        }

        public ParentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ParentBuilder setApiLink(String apiLink) {
            this.apiLink = apiLink;
            return this;
        }

        public ParentBuilder setHtmlLink(String htmlLink) {
            this.htmlLink = htmlLink;
            return this;
        }

        public Parent build() {
            return new Parent(type, id, title, apiLink, htmlLink);
        }
    }

    /**
     * A SAXException subtype, so startElement can throw it under its declared signature to stop
     * parsing once the segment limit is reached.
     */
    public static class BreakParsingException extends SAXException {
        private static final long serialVersionUID = 3709636514986543120L;
    }

    /**
     * Called synchronously once per closed item, in document order, with the fully finalized
     * segment.
     */
    public interface Listener {
        void onSegmentParsed(Segment segment);
    }

    /**
     * Host checks are done once per handler; a null or empty feed URL turns both flags off.
     */
    private static final class Hacks {
        final boolean feedBurnerDescription;
        final boolean nprDescription;

        Hacks(String feedUrl) {
            boolean hasFeedUrl = isNotEmpty(feedUrl);
            feedBurnerDescription = hasFeedUrl && feedUrl.contains("feeds.feedburner.com");
            nprDescription = hasFeedUrl && feedUrl.contains("api.npr.org");
        }
    }

    /**
     * Builds name=value text for each attribute in order, with no separator between pairs.
     */
    private static String attr2str(Attributes attributes) {
        int len = attributes.getLength();
        StringBuilder b = new StringBuilder("");
        for (int i = 0; i < len; i++) {
            b.append(attributes.getQName(i)).append('=').append(attributes.getValue(i));
        }
        return b.toString();
    }
}
