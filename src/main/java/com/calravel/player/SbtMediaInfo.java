package com.calravel.player;

/**
 * What the player shows about an item besides its media, e.g. the ad break positions on the time bar.
 */
public class SbtMediaInfo {

    private final long[] adGroupMarkers;

    public SbtMediaInfo(long[] adGroupMarkers) {
        this.adGroupMarkers = adGroupMarkers;
    }

    /**
     * @return ad break positions in millis, or null
     */
    public long[] getAdGroupMarkers() {
        return adGroupMarkers;
    }

}
