/*
 * Starts MediaService as Auto would and checks what a media controller built from its session
 * token sees. The checks cover the Auto tree's live and on-demand branches, the playback state
 * after play, pause and stop, the one playback notification and its title, and that playing starts
 * ForegroundService. Each test finds an item by the end of its media id, calls the session
 * callback, then idles the main looper until the controller reports the awaited state.
 */
package com.calravel.pra.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.App;
import com.calravel.pma.ForegroundService;
import com.calravel.pma.feature.main.view.MainActivityTest;
import com.calravel.testing.AudioOutput;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

/**
 * The media session and the Auto tree of the app, on the RBM stand-in (its port 8642, as the app is configured). The
 * session's commands go to its callback directly: Robolectric's media sessions don't pass a controller's on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainActivityTest.ConfiguredApp.class, shadows = AudioOutput.class)
public class MediaServiceTest {
    private RbmStub stub;

    @Before
    public void setUp() throws Exception {
        stub = new RbmStub(8642);
    }

    @After
    public void tearDown() throws Exception {
        // The app's audio service is stopped after each test so playback doesn't carry into the
        // next; the stub closes after it.
        App.getAudioService().stop();
        stub.close();
    }

    private static int state(MediaControllerCompat controller) {
        final PlaybackStateCompat state = controller.getPlaybackState();
        // -1 stands for no state yet, which matches none of the awaited states, so the wait loops
        // keep idling.
        return state == null ? -1 : state.getState();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) App.ctx().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The title of the playback notification, the only one, from the session's metadata. */
    private static String title() {
        // Fails unless exactly one notification is posted.
        assertEquals(1, notifications().getAllNotifications().size());
        return notifications().getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
    }

    private static MediaItem find(List<MediaItem> items, String path) {
        // get() throws when nothing matches, so a missing item fails the test at the lookup.
        return items.stream().filter(i -> i.getMediaId().endsWith(path)).findFirst().get();
    }

    @Test
    public void autoTreePlaysAStationsLiveStreamWhichTheSessionReportsPausesAndStops() throws Exception {
        final MediaService service = Robolectric.setupService(MediaService.class);
        final MediaSessionHelper helper = service.mediaSessionHelper;
        // The root for the auto client has two children, live first, then on-demand.
        final List<MediaItem> root = helper.children(service.onGetRoot("auto", 0, null).getRootId());
        assertEquals(2, root.size());
        final List<MediaItem> live = helper.children(root.get(0).getMediaId());
        final MediaItem wvtf = find(live, "/live/586");
        assertTrue(wvtf.isPlayable());
        final MediaControllerCompat controller = new MediaControllerCompat(App.ctx(), service.getSessionToken());

        helper.callback.onPlayFromMediaId(wvtf.getMediaId(), null);
        MainLooper.idleUntil(() -> state(controller) == PlaybackStateCompat.STATE_PLAYING);

        assertEquals(PlaybackStateCompat.STATE_PLAYING, state(controller));
        assertEquals("WVTF Public Radio", title());
        // Playing starts ForegroundService, which is the next started service.
        assertEquals(ForegroundService.class.getName(),
                shadowOf(App.ctx()).getNextStartedService().getComponent().getClassName());

        helper.callback.onPause();
        MainLooper.idleUntil(() -> state(controller) == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state(controller));

        helper.callback.onStop();
        MainLooper.idleUntil(() -> state(controller) == PlaybackStateCompat.STATE_STOPPED);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state(controller));
        // After stop, no notification is left.
        assertEquals(List.of(), notifications().getAllNotifications());
    }

    @Test
    public void autoTreeBrowsesOnDemandProgramsAndPlayFromSearchPlaysTheMatchingSegment() throws Exception {
        final MediaService service = Robolectric.setupService(MediaService.class);
        final MediaSessionHelper helper = service.mediaSessionHelper;
        // The root's second child is on-demand; under it come station 586, then its program 1201,
        // then that program's segments.
        final List<MediaItem> stations = helper.children(helper.children(MediaSessionHelper.root()).get(1).getMediaId());
        final List<MediaItem> programs = helper.children(find(stations, "/ondemand/586").getMediaId());
        final List<MediaItem> segments = helper.children(find(programs, "/ondemand/586/1201").getMediaId());
        assertTrue(segments.stream().anyMatch(i -> "The Night Sky".contentEquals(i.getDescription().getTitle())));
        final MediaControllerCompat controller = new MediaControllerCompat(App.ctx(), service.getSessionToken());

        // The lower-case query night sky matches the segment The Night Sky, which starts playing.
        helper.callback.onPlayFromSearch("night sky", null);
        MainLooper.idleUntil(() -> state(controller) == PlaybackStateCompat.STATE_PLAYING);

        assertEquals(PlaybackStateCompat.STATE_PLAYING, state(controller));
        assertEquals("The Night Sky", title());

        // stopped, then started paused: its notification shows; play puts it in the foreground
        helper.callback.onStop();
        // The segment replayed is the one just stopped, read back from the audio service.
        App.getAudioService().playOnDemandSegment(App.getAudioService().getSegment(), null, null, false);
        MainLooper.idleUntil(() -> state(controller) == PlaybackStateCompat.STATE_PAUSED);
        assertEquals("The Night Sky", title());
        // Clearing the started services first means the ForegroundService found after onPlay comes
        // from that play and not from the first one.
        shadowOf(App.ctx()).clearStartedServices();
        helper.callback.onPlay();
        MainLooper.idleUntil(() -> state(controller) == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(ForegroundService.class.getName(),
                shadowOf(App.ctx()).getNextStartedService().getComponent().getClassName());
    }
}
