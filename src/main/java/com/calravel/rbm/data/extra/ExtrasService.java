/*
 * Attaches parent context to data objects as serializable extras: station id and name,
 * underwriting id and name, ad size and ad format. setupParentInfo(Station) fills every layout and
 * underwriting of the station. Each underwriting's fill then cascades into its visual ads, whose
 * fill copies station data back out of underwriting.extras(). setupAdsWizzAllInfo is a separate
 * path that writes ad extras directly with a synthetic id string and leaves format unchanged.
 */
package com.calravel.rbm.data.extra;

import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;

import java.io.Serializable;
import java.util.List;

public class ExtrasService {
    public static class StationLayoutExtras implements Serializable {
        public int stationId;
        public String stationName;

        public StationLayoutExtras() {
        }

        public void fill(Station station) {
            this.stationId = station.getId();
            this.stationName = station.getName();
        }
    }

    public static class SegmentExtra implements Serializable {
        public String stationName;
        public int stationId;
    }

    public static class UnderwritingExtra implements Serializable {
        public int stationId;
        public String stationName;

        private final Underwriting self;

        public UnderwritingExtra(Underwriting self) {
            this.self = self;
        }

        /**
         * The station fields are assigned before the loop because each ad's fill copies stationId
         * and stationName from underwriting.extras().
         */
        public void fill(Station station) {
            stationId = station.getId();
            stationName = station.getName();

            for (VisualAd v : self.getVisualAds()) {
                v.extras().fill(self);
            }
        }
    }

    public static class VisualAdsExtra implements Serializable {

        public int stationId;
        public String stationName;
        public String underwritingId;
        public String underwritingName;
        public String size;
        /**
         * Allowed values: "Banner" | "Video_Pre" | "Tile" | "Fullscreen".
         * "Video_Pre" if underwriting contains video preroll, otherwise "Fullscreen"
         */
        public String format;
        public String source;

        private final VisualAd self;

        public VisualAdsExtra(VisualAd self) {
            this.self = self;
        }

        /**
         * Overwrites every field from the underwriting and the ad. Format is chosen in order
         * banner, full, RSS thumbnail, else null. The banner and full checks are the ad's
         * case-sensitive prefix tests.
         */
        public void fill(Underwriting underwriting) {
            stationId = underwriting.extras().stationId;
            stationName = underwriting.extras().stationName;
            this.underwritingId = String.valueOf(underwriting.getUnderwritingId());
            this.underwritingName = underwriting.getCampaignName();

            // Full ads have no size. Others get width x height, e.g. 320 and 50 give "320x50", or
            // "0x0" when the XML omitted them.
            size = self.isFull() ? null : (self.getWidth() + "x" + self.getHeight());

            if (self.isBanner()) {
                format = "Banner";
            } else if (self.isFull()) {
                format = underwriting.hasVideoPreroll() ? "Video_Pre" : "Fullscreen";
            } else if (VisualAd.STYLE_RSS_THUMBNAIL.equalsIgnoreCase(self.getStyle())) {
                format = "Tile";
            } else {
                format = null;
            }
        }
    }

    /**
     * Fills {@link StationLayoutExtras} of each {@link StationLayout} and
     * {@link UnderwritingExtra} of each underwriting of the station.
     *
     * @param station Station to populate info about
     */
    public static void setupParentInfo(Station station) {
        // Layouts are filled first, then underwritings, and the underwritings cascade into their
        // visual ads.
        for (StationLayout layout : station.getStationLayouts()) {
            layout.getExtras().fill(station);
        }
        for (Underwriting underwriting : station.getUnderwritings()) {
            underwriting.extras().fill(station);
        }
    }

    /**
     * Applies the single-station fill to each entry in order. An empty list does nothing.
     */
    public static void setupParentInfo(List<Station> stations) {
        for (Station station : stations) {
            setupParentInfo(station);
        }
    }

    /**
     * @see VisualAdsExtra#underwritingName
     * @see VisualAdsExtra#underwritingId
     */
    public static void setupAdsWizzAllInfo(Station station, Underwriting underwriting, String appViewFullZone, int zone, int zone2) {
        int stationId = station.getId();
        String stationName = station.getName();
        for (VisualAd ad : underwriting.getVisualAds()) {
            // Uses the parsed, case-insensitive type rather than isFull(), so "fullSmall" counts
            // as full here.
            boolean isFull = ad.style().type == VisualAd.Type.FULL;
            // For example zone 5, zone2 7 and context "home" give "AdsWizz Zone: 5 Context: home"
            // for a full ad and "AdsWizz Zone: 7 Context: home" for any other.
            String underwritingId = "AdsWizz Zone: " + (isFull ? zone : zone2) + " Context: " + appViewFullZone;

            VisualAdsExtra ex = ad.extras();
            ex.stationId = stationId;
            ex.stationName = stationName;
            ex.underwritingId = underwritingId;
            // The same synthetic string serves as both id and name.
            ex.underwritingName = underwritingId;
            ex.size = isFull ? null : (ad.getWidth() + "x" + ad.getHeight());
        }
    }

    /**
     * Copies the station id and name into the segment's extras.
     */
    public static void setupParentInfo(Station station, Segment segment) {
        segment.extras().stationId = station.getId();
        segment.extras().stationName = station.getName();
    }
}
