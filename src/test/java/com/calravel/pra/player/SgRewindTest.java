/*
 * Tests the player's SgRewind mode, in which a live HLS stream can be shifted back in time.
 * Previous and next move between program starts in the station's schedule, which a LocalServer
 * serves, and seeking moves by a number of seconds. Each shift shows up in two places: in the
 * values passed to onSgRewindShiftChanged, and in the timeshift playlist URL that the player
 * opens, whose first number is the shift in seconds. A stream without the SgRewind engine, or an
 * on-demand segment, reports no rewind at all.
 */
package com.calravel.pra.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.calravel.commons.serialization.SerDes;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.service.StationsCacheService;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SgRewindTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void previousAndNextFollowTheStationScheduleAndReturnToLive() throws Exception {
        // a zone where it is about noon now, so that the day's programs don't cross midnight
        final int offset = Math.max(-12, Math.min(14, 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour()));
        final String zone = ZoneOffset.ofHours(offset).getId();
        final LocalTime now = ZonedDateTime.now(ZoneOffset.ofHours(offset)).toLocalTime();
        // The program airing now began an hour ago, the earlier one three hours ago, and the later
        // one starts in an hour; truncating to minutes makes each time print as HH:mm in the XML.
        final LocalTime current = now.minusHours(1).truncatedTo(ChronoUnit.MINUTES);
        final LocalTime earlier = now.minusHours(3).truncatedTo(ChronoUnit.MINUTES);
        final LocalTime later = now.plusHours(1).truncatedTo(ChronoUnit.MINUTES);
        final AtomicBoolean asked = new AtomicBoolean();
        // The entries are served out of order (later, earlier, current), and the steps below must
        // still follow start time; asked records that the schedule was requested.
        server = new LocalServer().handle("/schedules/586", exchange -> {
            asked.set(true);
            LocalServer.send(exchange, 200, "<schedules>" + entry(later) + entry(earlier) + entry(current) + "</schedules>");
        });
        RbmApi.config.baseUrl = server.url("/");
        // A station in that zone with a single default stream that uses the SgRewind engine.
        final Station station = SerDes.XML.get().deserialize("<station><id>586</id><time-zone>" + zone + "</time-zone>"
                + "<streams><stream><url>" + server.url("/sg/wvtf.m3u8") + "</url><default-stream>true</default-stream>"
                + "<audio-engine>SgRewind</audio-engine></stream></streams></station>", Station.class);
        final PlayerImpl player = new PlayerImpl(null, null, new StationsCacheService(null));
        final List<Integer> shifts = new ArrayList<>();
        player.addCallback(new Player.Callback() {
            @Override
            public void onSgRewindShiftChanged(int shiftSeconds) {
                shifts.add(shiftSeconds);
            }
        });

        // The sleep gives the requested schedule time to arrive before the test steps through it.
        player.playLive(station);
        MainLooper.idleUntil(asked::get);
        Thread.sleep(300);

        // From live, previous goes to the start of the program airing now, about an hour back; a
        // second previous goes to the earlier program, and each next comes forward one step, the
        // last one back to live.
        player.playSgRewindPrev();
        assertShift(current, player, shifts);
        // canSgRewind gives a pair whose second value is true while the stream is shifted back and
        // false at live.
        assertTrue(player.canSgRewind().getSecond());
        player.playSgRewindPrev();
        assertShift(earlier, player, shifts);
        player.playSgRewindNext();
        assertShift(current, player, shifts);
        player.playSgRewindNext();
        // Next from the current program returns to live: the last shift reported is 0 and the
        // plain stream URL plays again.
        assertEquals(0, (int) shifts.get(shifts.size() - 1));
        assertEquals(server.url("/sg/wvtf.m3u8"), playing(player));
    }

    @Test
    public void onlyALiveSgRewindStreamRewindsAndItsSeekingShiftsTheStream() throws Exception {
        server = new LocalServer().body("/schedules/586", "<schedules/>");
        RbmApi.config.baseUrl = server.url("/");
        final PlayerImpl player = new PlayerImpl(null, null, new StationsCacheService(null));
        player.playLive(SerDes.XML.get().deserialize("<station><id>586</id><streams><stream><url>"
                + server.url("/live.mp3") + "</url></stream></streams></station>", Station.class));
        // A stream without the SgRewind engine gives null, not a pair.
        assertEquals(null, player.canSgRewind());

        player.playLive(SerDes.XML.get().deserialize("<station><id>586</id><time-zone>Z</time-zone><streams><stream>"
                + "<url>" + server.url("/sg/wvtf.m3u8") + "</url><audio-engine>SgRewind</audio-engine></stream></streams></station>",
                Station.class));
        assertEquals(false, player.canSgRewind().getSecond());
        // Seeking back 30000 milliseconds shifts the stream by 30 seconds, and the player opens
        // the timeshift playlist for 30.
        player.seekRelative(-30000);
        assertTrue(player.canSgRewind().getSecond());
        assertEquals(server.url("/sg/wvtf_dvr_timeshift-30-20.m3u8"), playing(player));
        // The toast count is reset before each try, so the loop ends on the first press of
        // previous that shows no toast, and the 30-second shift must still be playing afterwards.
        MainLooper.idleUntil(() -> { // the empty schedule loads: previous has nothing to go back to
            ShadowToast.reset();
            player.playSgRewindPrev();
            return ShadowToast.shownToastCount() == 0;
        });
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(server.url("/sg/wvtf_dvr_timeshift-30-20.m3u8"), playing(player));

        final Segment segment = new Segment();
        segment.setAudioUrl(server.url("/a.mp3"));
        // Moving to an on-demand segment leaves nothing to rewind, so canSgRewind is null again.
        player.playOnDemandSegment(segment, null, null, true);
        assertEquals(null, player.canSgRewind());
    }

    private static String entry(LocalTime start) {
        return "<schedule><program-name>P</program-name><start-time>" + start + "</start-time></schedule>";
    }

    private static String playing(PlayerImpl player) {
        // The URI of the first item in the player's media source, which is the stream actually
        // being opened.
        return player.getPlayerLocal().getMediaSource().getItem(0).getOriginalUri().toString();
    }

    private void assertShift(LocalTime start, PlayerImpl player, List<Integer> shifts) {
        // Now is read in the station's own zone, so the expected shift is the seconds from now to
        // the start, negative for a past start; the three-second tolerance covers the time between
        // the press and this check. A start one hour back gives about -3600, and the URL then
        // carries timeshift-3600.
        final LocalTime now = ZonedDateTime.now(ZoneOffset.of(player.getStation().getTimeZone())).toLocalTime();
        final int shift = shifts.get(shifts.size() - 1);
        assertEquals(ChronoUnit.SECONDS.between(now, start), shift, 3);
        assertEquals(server.url("/sg/wvtf_dvr_timeshift-" + -shift + "-20.m3u8"), playing(player));
    }
}
