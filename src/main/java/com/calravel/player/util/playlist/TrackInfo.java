package com.calravel.player.util.playlist;

import androidx.annotation.Nullable;

import java.net.URL;

/** One playable track of a playlist. */
public class TrackInfo {

    @Nullable
    private final String title;
    private final URL url;
    private final long durationMs;

    /** @param durationMs the duration, or -1 when it is unknown */
    public TrackInfo(@Nullable String title, URL url, long durationMs) {
        this.title = title;
        this.url = url;
        this.durationMs = durationMs;
    }

    public URL getUrl() {
        return url;
    }
}
