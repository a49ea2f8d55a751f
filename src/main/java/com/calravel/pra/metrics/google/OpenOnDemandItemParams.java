/*
 * Carries the details of one opened on-demand item, which GoogleAnalytics.openOnDemandItem writes
 * to the log through toString. The constructor fixes six fields, and extendSession and
 * overrideConnectedInterface stay open for the caller to set afterwards.
 */
package com.calravel.pra.metrics.google;

import com.calravel.pra.metrics.ConnectedInterface;

/** An on-demand item the user opened. */
public class OpenOnDemandItemParams {
    public final String stationId;
    public final String stationName;
    public final String programTitle;
    public final String segmentTitle;
    public final Integer originalLength;
    public final String mediaType;
    /**
     * The constructor does not set this field or the next one, so they are 0 and null until the
     * caller assigns them; toString prints them either way.
     */
    public int extendSession;
    public ConnectedInterface overrideConnectedInterface;

    public OpenOnDemandItemParams(String stationId, String stationName, String programTitle, String segmentTitle,
            Integer originalLength, String mediaType) {
        this.stationId = stationId;
        this.stationName = stationName;
        this.programTitle = programTitle;
        this.segmentTitle = segmentTitle;
        this.originalLength = originalLength;
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        // A null originalLength or title prints as the text null, e.g. "length=null".
        return "station=" + stationId + " (" + stationName + ") program=" + programTitle + " segment=" + segmentTitle
                + " length=" + originalLength + " media=" + mediaType + " extendSession=" + extendSession
                + " interface=" + overrideConnectedInterface;
    }
}
