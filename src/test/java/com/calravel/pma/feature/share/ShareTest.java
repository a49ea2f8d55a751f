/*
 * Tests sharing: template filling in ShareUtils, and the text that the live and segment share
 * requests put in the system chooser once UrlUtils has shortened the link. An RbmStub on port 8642
 * answers for the sharing tests, which expect its short link /s/1 at the end of the text. The
 * helper shared waits on the main looper until the chooser has been started and reads the text
 * from the intent it wraps. The last test checks that the shortening callback is delivered on the
 * main thread.
 */
package com.calravel.pma.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calravel.App;
import com.calravel.commons.serialization.SerDes;
import com.calravel.pma.feature.nowplaying.NowPlayingTest;
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.pma.feature.share.view.ShareUtils;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;
import com.calravel.utils.UrlUtils;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * JUnit makes a new test instance for each test, so each test has its own activity and its own
     * queue of started activities.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** @return the text shared through the chooser, once the link is shortened */
    private String shared() throws InterruptedException {
        // The chooser only starts once the link has been shortened, so the wait covers that
        // request too.
        MainLooper.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the actual share intent in EXTRA_INTENT; the text is read from that
        // inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void fillsTheTemplates() {
        Station station = NowPlayingTest.station(586, null);
        // With no social account the station's name is used; once one is set it is returned with
        // an @ in front.
        assertEquals("WVTF Public Radio", ShareUtils.stationAccount(station));
        station.setTwitterAccount("WVTF");
        assertEquals("@WVTF", ShareUtils.stationAccount(station));
        // Placeholders whose value is null become empty text, so {title} with null leaves "()".
        assertEquals("Bach by Ann on @WVTF ()", ShareUtils.substituteVariables("{song} by {artist} on {account} ({title})",
                null, null, "@WVTF", null, new Gson().fromJson("{trackName: 'Bach', artistName: 'Ann'}",
                        com.calravel.pma.feature.nowplaying.data.SongInfo.class)).toString());
        // A null song and an empty program both become empty, leaving only the text between them.
        assertEquals(" on ", ShareUtils.substituteVariables("{song} on {program}", null, null, "", "", null).toString());
        assertEquals("http://w.example/playlist", ShareUtils.processUrlTemplate("{programUrl}/playlist", "http://w.example"));
        // A template with {programUrl} and an empty base gives null rather than a broken link; a
        // template with no placeholder is returned as it is, even with a null base.
        assertNull(ShareUtils.processUrlTemplate("{programUrl}", ""));
        assertEquals("http://w.example/live", ShareUtils.processUrlTemplate("http://w.example/live", null));
    }

    @Test
    public void sharesTheLiveStationsCurrentSongWithAShortLink() throws Exception {
        try (RbmStub stub = new RbmStub(8642)) {
            RbmApi.config.baseUrl = stub.baseUrl();
            // The station's now-playing address points at the stub, which supplies the current
            // song named in the shared text.
            Station station = NowPlayingTest.station(586, stub.baseUrl() + "np/586.json");
            App.getAudioService().playLive(station);
            App.ctx().getNavigation().navigate(activity, new ShareLiveNavigationRequest());
            assertEquals("I'm listening to Appalachian Spring by Boston Symphony Orchestra on WVTF Public Radio"
                    + " http://rbm.stub.example:8642/s/1", shared());
            // The share also leaves the song in the app's now-playing state.
            assertEquals("Appalachian Spring", App.ctx().nowPlaying().getCurrentSong().getValue().getTrackName());
        }
    }

    @Test
    public void sharesASegmentWithItsProgramAndShortLink() throws Exception {
        try (RbmStub stub = new RbmStub(8642)) {
            // The program is read from the stub's data file, and the segment is linked back to it
            // so the text can name the program it comes from.
            Program program = SerDes.XML.get().deserialize(Files.readString(Paths.get("stubs/data/program_1201.xml")),
                    Program.class);
            Segment segment = program.getSegments().get(0);
            segment.setProgram(program);
            // The selected live station supplies the station name at the end of the text.
            App.ctx().model().setLiveSelectedStation(NowPlayingTest.station(586, null));
            App.ctx().getNavigation().navigate(activity, new ShareSegmentNavigationRequest(segment));
            assertEquals("Listen to Rivers of Virginia from With Good Reason on WVTF Public Radio"
                    + " http://rbm.stub.example:8642/s/1", shared());
        }
    }

    @Test
    public void shortLinkWithProgressReachesItsHandlerOnTheMainThread() throws Exception {
        try (RbmStub stub = new RbmStub(8642)) {
            AtomicReference<Thread> handled = new AtomicReference<>();
            // The callback only records the thread it runs on, so the assertion can check it was
            // the main looper's thread.
            UrlUtils.shorten(activity, "http://w.example/live", url -> handled.set(Thread.currentThread()));
            MainLooper.idleUntil(() -> handled.get() != null);
            assertSame(Looper.getMainLooper().getThread(), handled.get());
        }
    }
}
