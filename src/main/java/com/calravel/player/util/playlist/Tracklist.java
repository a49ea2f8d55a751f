package com.calravel.player.util.playlist;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The tracks a playlist URL resolved to. */
public class Tracklist {

    private final List<TrackInfo> tracks;

    public Tracklist(List<TrackInfo> tracks) {
        this.tracks = tracks;
    }

    public List<TrackInfo> getTracks() {
        return tracks;
    }

    /** @return a single track of unknown title and duration that plays the URL itself */
    public static Collection<TrackInfo> createUnknownTrack(String url) throws MalformedURLException {
        return Collections.singletonList(new TrackInfo(null, new URL(url), -1L));
    }

    /** @return the tracks, or the origin URL as the only track when there are none */
    public static Tracklist tracklistOrOrigin(List<TrackInfo> tracks, String originUrl) throws MalformedURLException {
        return new Tracklist(tracks.isEmpty() ? new ArrayList<>(createUnknownTrack(originUrl)) : tracks);
    }
}
