package com.calravel.pma.feature.nowplaying.view;

import com.calravel.R;

/** The small now-playing panel; here only its title of the live program. */
public final class NowPlayingSmallView {

    private NowPlayingSmallView() {
    }

    public static int getOnAirTitle() {
        return R.string.now_playing_on_air_title;
    }
}
