/*
 * Factory that wraps the given items, in their given order, in an SbtMediaSourceBase.
 */
package com.calravel.player;

import java.util.Arrays;

public final class SbtMediaSources {

    private SbtMediaSources() {
    }

    public static SbtMediaSource of(SbtMediaItem... items) {
        return new SbtMediaSourceBase(Arrays.asList(items));
    }

}
