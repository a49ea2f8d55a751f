/*
 * Refreshes now-playing data for a Station built in code, whose display stream URL points at the
 * RbmStub server or is null. It then checks what NowPlayingService and PlaylistDatasource hold.
 * refresh subscribes to the app's now-playing refresh and runs the main looper until the callback
 * has run, so whatever the refresh stores is in place when it returns.
 */
package com.calravel.pma.feature.nowplaying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.calravel.App;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Station;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    /**
     * Public and static so that other tests can reuse it. Only the id and the now-playing URL
     * vary, and the data format is always JSON.
     */
    public static Station station(int id, String nowPlayingUrl) {
        Station station = new Station();
        station.setId(id);
        station.setName("WVTF Public Radio");
        station.setTimeZone("US/Eastern");
        station.setUrl("http://rbm.stub.example:8642/wvtf");
        station.setDisplayLiveStreamUrl(nowPlayingUrl);
        station.setDisplayLiveStreamFormat(NpDataFormat.JSON);
        return station;
    }

    /**
     * The done flag sits in a one-element array because a lambda can capture only effectively
     * final locals. songs is filled inside the callback.
     */
    static List<SongInfo> refresh(Station station) throws InterruptedException {
        List<SongInfo> songs = new ArrayList<>();
        boolean[] done = {false};
        App.ctx().nowPlaying().refresh(station).subscribe(read -> {
            songs.addAll(read);
            done[0] = true;
        });
        MainLooper.idleUntil(() -> done[0]);
        return songs;
    }

    @Test
    public void readsTheStationsCurrentSongAndPlaylist() throws Exception {
        try (RbmStub stub = new RbmStub(0)) {
            // The URL is built from stub.baseUrl(), so it matches the server's address whatever
            // port it uses.
            Station station = station(586, stub.baseUrl() + "np/586.json");
            // The feed gives three entries, but the playlist below keeps only two of them.
            assertEquals(3, refresh(station).size());

            SongInfo current = NowPlayingService.getMostRecentSong(station).get();
            assertEquals("Appalachian Spring", current.getTrackName());
            assertEquals("With Good Reason", current.getProgramName());
            // the last entry names only the program on air: no song to show
            List<SongInfo> playlist = PlaylistDatasource.getPlaylistForPlaylist(586);
            assertEquals(2, playlist.size());
            assertEquals("Shenandoah", playlist.get(1).getTrackName());
            // A song with no store link holds an empty string here rather than null.
            assertEquals("", playlist.get(1).getItunesUrl());
        }
    }

    @Test
    public void aStationWithoutNowPlayingDataHasNoSong() throws Exception {
        // With a null URL the refresh still completes, with an empty list, so this test starts no
        // server.
        Station station = station(587, null);
        assertEquals(0, refresh(station).size());
        assertFalse(NowPlayingService.getMostRecentSong(station).isPresent());
        assertNull(PlaylistDatasource.getMostRecentSong(587));
        // A null entry is never shown in the playlist.
        assertFalse(PlaylistDatasource.isValidToShowInPlaylist(null));
    }
}
