/*
 * Carries the details of one item opened from a home-screen section, which
 * GoogleAnalytics.openSectionItem writes to the log through toString. All six fields are final and
 * set only by the constructor, so an instance cannot change once built.
 */
package com.calravel.pra.metrics.google;

/** An item the user opened from a section (station layout) of the home screen. */
public class OpenSectionItemParams {
    public final String stationId;
    public final String stationName;
    public final String sectionName;
    public final String segmentTitle;
    public final Integer originalLength;
    public final String mediaType;

    public OpenSectionItemParams(String stationId, String stationName, String sectionName, String segmentTitle,
            Integer originalLength, String mediaType) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.sectionName = sectionName;
        this.segmentTitle = segmentTitle;
        this.originalLength = originalLength;
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        // Unlike OpenOnDemandItemParams, it names the section instead of a program and has no
        // session or interface fields.
        return "station=" + stationId + " (" + stationName + ") section=" + sectionName + " segment=" + segmentTitle
                + " length=" + originalLength + " media=" + mediaType;
    }
}
