package com.calravel.pma.feature.nowplaying.data;

import androidx.annotation.Nullable;

import com.calravel.commons.lang.LangUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stations' now-playing songs, most recent first, as last read from their now-playing data. */
public final class PlaylistDatasource {
    private static final Map<Integer, List<SongInfo>> playlists = new ConcurrentHashMap<>();

    private PlaylistDatasource() {
    }

    public static void setPlaylist(int stationId, List<SongInfo> songs) {
        playlists.put(stationId, new ArrayList<>(songs));
    }

    @Nullable
    public static SongInfo getMostRecentSong(int stationId) {
        List<SongInfo> songs = playlists.getOrDefault(stationId, Collections.emptyList());
        return songs.isEmpty() ? null : songs.get(0);
    }

    /** @return a new list of the station's songs that show in a playlist, most recent first */
    public static List<SongInfo> getPlaylistForPlaylist(int stationId) {
        List<SongInfo> playlist = new ArrayList<>();
        for (SongInfo song : playlists.getOrDefault(stationId, Collections.emptyList())) {
            if (isValidToShowInPlaylist(song)) {
                playlist.add(song);
            }
        }
        return playlist;
    }

    /** @return whether the entry is a song (it has a track name), not only a program on air */
    public static boolean isValidToShowInPlaylist(@Nullable SongInfo song) {
        return song != null && LangUtils.isNotEmpty(song.getTrackName());
    }
}
