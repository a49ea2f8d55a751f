/*
 * Checks StationGroupResponseConverter against station_group.xml, covering the three stations'
 * streams, layouts, news feeds, converted fields and derived values. A second test checks how each
 * underwriting's visual ads get their reporting extras filled from the station that holds them.
 * The read helper is package-visible and shared with other tests that load files from stubs/data.
 */
package com.calravel.rbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravel.rbm.api.StationGroupResponseConverter;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.VisualAd;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StationGroupTest {

    /**
     * Paths.get resolves stubs/data against the working directory, so tests must run from the
     * folder that contains it. Bytes are decoded as UTF-8.
     */
    static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/data", file)), "UTF-8");
    }

    @Test
    public void readsStationGroup() throws Exception {
        // Both tests rely on document order: index 0 is the WVTF station and index 1 is WVTW.
        List<Station> stations = StationGroupResponseConverter.deserializeXml(read("station_group.xml"));
        assertEquals(3, stations.size());
        Station wvtf = stations.get(0);
        Station wvtw = stations.get(1);

        // streams: the flagged default, else the highest bitrate
        assertEquals(128, (int) wvtf.getDefaultStream().getBitrate());
        // Streams keep their list order, so index 2 is the first station's third stream, which is
        // expected to carry this flag.
        assertTrue(wvtf.getStreams().get(2).isAudioEngineSgRewing());
        assertEquals("http://rbm.stub.example/audio/wvtw_96.mp3", wvtw.getDefaultStream().getUrl());

        // layouts
        assertEquals("Top stories", wvtf.findNewsRiver().getHeaderTitle());
        assertTrue(wvtf.containsGridSchedule());
        assertFalse(wvtw.containsNewsRiver());
        assertFalse(wvtf.hasAuthenticatedLiveContent());
        assertTrue(wvtw.hasAuthenticatedLiveContent());

        // news feeds
        assertEquals("Arts", wvtf.getNewsFeeds().get(1).getTitle());
        assertEquals("http://rbm.stub.example/feeds/news.atom.xml", wvtw.getNewsFeeds().get(0).getUrl());

        // converters and derived values
        assertEquals(NpDataFormat.JSON, wvtf.getDisplayLiveStreamFormat());
        assertEquals(1, (int) wvtf.getStationGroupOrder());
        // A station with no group order yields null, not zero, so callers that unbox it must check
        // for null first.
        assertNull(wvtw.getStationGroupOrder());
        assertEquals(Arrays.asList(586, 587), wvtf.getStationChannelOrder());
        assertEquals("WVTW 88.5 FM", wvtw.getName());
        // The delay comes back in milliseconds and is expected to be fifteen minutes: 15 × 60 000
        // = 900 000.
        assertEquals(15 * 60_000L, wvtf.getRefreshUnderwritingDelayMillis());
        // The second station has no live schedule source and reports the SCHEDULE_SOURCE_NONE
        // constant.
        assertEquals(Station.SCHEDULE_SOURCE_NONE, wvtw.getScheduleLiveSource());
        assertEquals("breaking", wvtf.getPushNotificationTopics().get(0).getName());
    }

    @Test
    public void fillsUnderwritingExtrasFromStation() throws Exception {
        List<Station> stations = StationGroupResponseConverter.deserializeXml(read("station_group.xml"));
        // Lookups are per station. Id 71 is found on the first station, while 72 is null there but
        // is found on the second station.
        Underwriting bakery = stations.get(0).findUnderwritingById(71);
        assertNull(stations.get(0).findUnderwritingById(72));

        VisualAd full = bakery.getVisualAds().get(0);
        // extras() carries the station's name, the underwriting id as a string and the
        // underwriting's name into each ad. Format and size are the ad's own: the video ad has no
        // size, while the banner has 320x50.
        assertEquals("WVTF Public Radio", full.extras().stationName);
        assertEquals("71", full.extras().underwritingId);
        assertEquals("Valley Bakery", full.extras().underwritingName);
        assertEquals("Video_Pre", full.extras().format);
        assertNull(full.extras().size);
        VisualAd banner = bakery.getVisualAds().get(1);
        assertEquals("Banner", banner.extras().format);
        assertEquals("320x50", banner.extras().size);
        VisualAd hall = stations.get(1).findUnderwritingById(72).getVisualAds().get(0);
        assertEquals("Fullscreen", hall.extras().format);
    }
}
