/*
 * Holds one visual ad read from XML through Simple XML annotations, where the root is non-strict
 * and every mapped element is optional, so absent tags leave nulls or zeros. The raw style string
 * is the source for two views: isBanner and isFull use case-sensitive prefixes, while style()
 * parses a type and size case-insensitively and caches the result in a transient field. extras()
 * lazily creates one VisualAdsExtra bound to this ad, and toSegmentShortInfo hands that same
 * instance to the AdShortInfo it builds.
 */
package com.calravel.rbm.data;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Objects;
import com.annimon.stream.Stream;
import com.calravel.rbm.data.extra.ExtrasService;

import java.io.Serializable;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class VisualAd implements Serializable {
    /**
     * Fixed so serialized ads stay compatible while the field set keeps its shape.
     */
    private static final long serialVersionUID = 563019479088462724L;

    // TODO -- hide setters for most of these
    private int id;

    @Element(name = "click-url", required = false)
    private String clickUrl;
    @Element(name = "orientation", required = false)
    private String orientation;
    @Element(name = "style", required = false)
    private String style;
    @Element(name = "visual-url", required = false)
    private String visualUrl;
    @Element(name = "width", required = false)
    private int width;
    @Element(name = "height", required = false)
    private int height;

    private Underwriting underwriting;

    public static final String STYLE_FULL_SMALL = "FullSmall";
    public static final String STYLE_FULL_MEDIUM = "FullMedium";
    public static final String STYLE_FULL_LARGE = "FullLarge";
    public static final String STYLE_FULL_XLARGE = "FullXLarge";
    public static final String STYLE_BANNER_SMALL = "BannerSmall";
    public static final String STYLE_BANNER_MEDIUM = "BannerMedium";
    public static final String STYLE_BANNER_LARGE = "BannerLarge";
    public static final String STYLE_BANNER_XLARGE = "BannerXLarge";
    public static final String STYLE_RSS_THUMBNAIL = "RSSThumbnail";

    public enum Size {
        SMALL, MEDIUM, LARGE, XLARGE, UNKNOWN;

        public static Size parse(String value) {
            // Uppercases and looks up the constant, e.g. "xlarge" gives XLARGE and "huge" gives
            // UNKNOWN. A null value throws inside Exceptional, so it also ends as UNKNOWN.
            return Exceptional.of(() -> VisualAd.Size.valueOf(value.toUpperCase())).getOrElse(UNKNOWN);
        }
    }

    public enum Type {
        FULL, BANNER, UNKNOWN
    }

    public static class Style {
        public final Type type;
        public final Size size;

        public Style(Type type, Size size) {
            this.type = type;
            this.size = size;
        }

        public static Style parse(String value) {
            // find() searches anywhere in the string, so text before "full" or "banner" is
            // skipped. Strings with neither, such as "RSSThumbnail", fall through to
            // UNKNOWN/UNKNOWN.
            Pattern p = Pattern.compile("(full|banner)(small|medium|large|xlarge|.*)", Pattern.CASE_INSENSITIVE);
            value = value.toUpperCase();
            // e.g. "FullSmall" -> FULL / SMALL
            Matcher res = p.matcher(value);
            if (res.find()) {
                // Group 1 comes from the uppercased input, so it is always "FULL" or "BANNER" and
                // the type lookup always hits a constant.
                String typeStr = res.group(1);
                // Size words are tried in order before the ".*" fallback, e.g. "FULLXLARGE" gives
                // "XLARGE" and "FULLHUGE" gives "HUGE", which maps to UNKNOWN.
                String sizeStr = res.group(2);
                Type type = Stream.of(Type.values()).filter(t -> typeStr.equals(t.name()))
                        .findFirst().orElse(Type.UNKNOWN);
                Size size = Stream.of(Size.values()).filter(t -> sizeStr.equals(t.name()))
                        .findFirst().orElse(Size.UNKNOWN);
                return new Style(type, size);
            }
            return new Style(Type.UNKNOWN, Size.UNKNOWN);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Style style = (Style) o;
            return type == style.type && size == style.size;
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, size);
        }
    }

    // cached value. No need to serialize this
    private transient Style mStyle;

    public Integer getId() {
        return id;
    }

    public Underwriting getUnderwriting() {
        return underwriting;
    }

    public void setUnderwriting(Underwriting underwriting) {
        this.underwriting = underwriting;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getVisualUrl() {
        return visualUrl;
    }

    public void setVisualUrl(String visualUrl) {
        this.visualUrl = visualUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Style style() {
        if (mStyle == null) {
            // A null style gives UNKNOWN/UNKNOWN without calling parse, which would throw on null.
            // Because the field is transient, a deserialized ad starts with null here and
            // re-parses.
            mStyle = style == null ? new Style(Type.UNKNOWN, Size.UNKNOWN) : Style.parse(style);
        }
        return mStyle;
    }

    public boolean isBanner() {
        // Case-sensitive, so "bannerSmall" is false here even though style() reports it as BANNER.
        return style != null && style.startsWith("Banner");
    }

    public boolean isFull() {
        return style != null && style.startsWith("Full");
    }

    @Override
    public String toString() {
        return "VisualAd{" +
                "underwriting=" + underwriting +
                ", id=" + id +
                ", clickUrl='" + clickUrl + '\'' +
                ", orientation='" + orientation + '\'' +
                ", style='" + style + '\'' +
                ", visualUrl='" + visualUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    private String rawHtml;

    public SegmentShortInfo toSegmentShortInfo() {
        // Uses id 0 and an empty name, with the visual URL as the image. Calling extras() creates
        // the extra here if it was never filled.
        return new AdShortInfo(0, "", visualUrl, false, false, null, false, clickUrl, extras());
    }

    /**
     * Carries the ad's VisualAdsExtra alongside the segment data, so the receiver can read station
     * and underwriting context.
     */
    public static class AdShortInfo extends SegmentShortInfo {
        private final ExtrasService.VisualAdsExtra extra;

        public AdShortInfo(long id, String name, String imageUrl, boolean isPodcast, boolean isOnDemand,
                           String backdropImage, boolean canBeBookmarked, String clickUrl, ExtrasService.VisualAdsExtra extra) {
            super(id, name, imageUrl, isPodcast, isOnDemand, Collections.emptySet(), backdropImage, canBeBookmarked, clickUrl, null, null);
            this.extra = extra;
        }

        public ExtrasService.VisualAdsExtra getExtra() {
            return extra;
        }
    }

    /**
     * Created on first call to extras() and kept, so values written by fill persist. Unlike
     * mStyle, it is not transient and is serialized with the ad.
     */
    private ExtrasService.VisualAdsExtra extras;

    public ExtrasService.VisualAdsExtra extras() {
        if (extras == null) {
            extras = new ExtrasService.VisualAdsExtra(this);
        }
        return extras;
    }

    public String getRawHtml() {
        return rawHtml;
    }

    public void setRawHtml(String rawHtml) {
        this.rawHtml = rawHtml;
    }
}
