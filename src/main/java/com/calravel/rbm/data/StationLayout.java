/*
 * Maps one station-layout XML element to a layout with its title, feed URL, display style,
 * authentication mode, overlay settings and element overlays. The display style is kept as the raw
 * server string: the isX checks compare it directly, while getDisplayStyle wraps it in a
 * StationLayoutDisplayStyle2 for size, ratio and suffix checks. Extras are not read from XML but
 * created with each instance.
 */
package com.calravel.rbm.data;

import com.calravel.rbm.data.extra.ExtrasService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "station-layout", strict = false)
public class StationLayout implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String DISPLAY_STYLE_NEWS_RIVER = "River";
    public static final String DISPLAY_STYLE_GRID_SCHEDULE = "GridSchedule";
    public static final String DISPLAY_STYLE_FAVORITES = "Favorites";
    public static final String DISPLAY_STYLE_PLAYLIST_CENTERED = "PlaylistCentered";
    public static final String DISPLAY_STYLE_PLAYLIST_MEDIUM = "PlaylistMedium";

    public enum AuthenticateMode {
        displayAuthenticated
    }

    @Element(name = "id", required = false)
    private int id;
    @Element(name = "header-title", required = false)
    private String headerTitle;
    @Element(name = "feed-url", required = false)
    private String feedUrl;
    /**
     * Kept as a plain string so any server value survives parsing, including ones none of the
     * constants name.
     */
    @Element(name = "display-style", required = false)
    private String displayStyle;
    @Element(name = "authenticate-mode", required = false)
    private AuthenticateMode authenticateMode;
    @Element(name = "text-overlay-position", required = false)
    private String textOverlayPosition;
    @Element(name = "screen-size", required = false)
    private String screenSize;
    @ElementList(type = ElementOverlay.class, entry = "element-overlay", name = "element-overlays", required = false)
    private List<ElementOverlay> elementOverlays = new ArrayList<>();

    /**
     * Final and built with the object, so getExtras never returns null and each layout has its own
     * extras.
     */
    private final ExtrasService.StationLayoutExtras extras = new ExtrasService.StationLayoutExtras();

    public int getId() {
        return id;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public StationLayoutDisplayStyle2 getDisplayStyle() {
        // Builds a new wrapper on every call, so changes must go through setDisplayStyle, which
        // copies back only its string.
        return new StationLayoutDisplayStyle2(displayStyle);
    }

    public void setDisplayStyle(StationLayoutDisplayStyle2 displayStyle) {
        // A null argument throws here, while a wrapper holding null clears the style, after which
        // every isX check returns false.
        this.displayStyle = displayStyle.getValue();
    }

    public AuthenticateMode getAuthenticateMode() {
        return authenticateMode;
    }

    public String getTextOverlayPosition() {
        return textOverlayPosition;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public List<ElementOverlay> getElementOverlays() {
        return elementOverlays;
    }

    public boolean isNewsRiver() {
        // Exact, case-sensitive match: "river" or a null style gives false.
        return DISPLAY_STYLE_NEWS_RIVER.equals(displayStyle);
    }

    public boolean isGridSchedule() {
        return DISPLAY_STYLE_GRID_SCHEDULE.equals(displayStyle);
    }

    /** @return whether the layout shows the user's favorite programs (in the app's favorites display style) */
    public boolean isFavorites() {
        return DISPLAY_STYLE_FAVORITES.equals(displayStyle);
    }

    public ExtrasService.StationLayoutExtras getExtras() {
        return extras;
    }
}
