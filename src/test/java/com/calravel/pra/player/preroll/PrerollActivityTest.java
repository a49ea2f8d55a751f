package com.calravel.pra.player.preroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.serialization.SerDes;
import com.calravel.player.SbtPlayer;
import com.calravel.pma.feature.main.view.MainActivityTest;
import com.calravel.pma.feature.main.view.UnderwritingView;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Underwriting;
import com.calravel.testing.AudioOutput;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrerollActivityTest {

    /** The activity without the app's injection, which the kept Hilt wiring will give. */
    public static class UninjectedPrerollActivity extends PrerollActivity {
        /**
         * Left empty so the activity runs without the app's dependency injection.
         */
        @Override
        protected void inject() {
        }
    }

    @Test
    public void showsTheFullScreenAdReportsItsImpressionAndClosesAfterItsDuration() throws Exception {
        // Of the two ads, the FullLarge one must be shown; display-duration 5 sets when the screen
        // closes, and skippable sets whether skip shows.
        final Underwriting underwriting = SerDes.XML.get().deserialize("<underwriting><underwriting-id>7</underwriting-id>"
                + "<skippable>true</skippable><display-duration>5</display-duration><visual-ads>"
                + "<visual-ad><style>BannerSmall</style><visual-url>http://127.0.0.1:9/banner.html</visual-url></visual-ad>"
                + "<visual-ad><style>FullLarge</style><visual-url>http://127.0.0.1:9/full.html</visual-url></visual-ad>"
                + "</visual-ads></underwriting>", Underwriting.class);
        final Intent intent = new Intent(App.ctx(), UninjectedPrerollActivity.class)
                .putExtra(PrerollActivity.EXTRA_UNDERWRITING, underwriting);

        final ActivityController<UninjectedPrerollActivity> controller =
                Robolectric.buildActivity(UninjectedPrerollActivity.class, intent).setup();
        final PrerollActivity activity = controller.get();
        // Runs the work posted during setup, which loads the ad and logs its impression.
        shadowOf(Looper.getMainLooper()).idle();

        final UnderwritingView webView = activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:9/full.html", webView.getSelectedAd().getVisualUrl());
        assertEquals("http://127.0.0.1:9/full.html", shadowOf(webView).getLastLoadedUrl());
        // The impression must be logged as "Fullscreen".
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("underwriting_impression") && log.msg.contains("Fullscreen")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skip).getVisibility());
        assertFalse(activity.isFinishing());

        // After the 5 s display duration, the activity finishes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(application = MainActivityTest.ConfiguredApp.class, shadows = AudioOutput.class)
    public void stationsPrerollPlaysFirstOnItsScreenAndSkipGoesOnToTheStream() throws Exception {
        try (RbmStub stub = new RbmStub(8642)) {
            final Player player = App.getAudioService();
            // Playing this station must open the preroll screen before the stream.
            player.playLive(App.getStationsService().getStationGroup().blockingGet().getStations().stream()
                    .filter(s -> s.getId() == 586).findFirst().get());
            final Intent started = shadowOf(App.ctx()).getNextStartedActivity();
            assertEquals(PrerollActivity.class.getName(), started.getComponent().getClassName());
            final PrerollActivity activity = Robolectric.buildActivity(PrerollActivity.class, started).setup().get();
            MainLooper.idleUntil(player::isPlaying);
            final SbtPlayer local = player.getUnderlyingLocalPlayer();
            // Item 0 is the ad, marked by this very AD_INFO object, and the stream follows it.
            assertSame(Player.AD_INFO, local.getMediaSource().getItem(0).getSbtMediaInfo());
            assertEquals(0, local.getCurrentItemIndex());

            // Skip must finish the screen and move playback on to item 1 while it keeps playing.
            activity.findViewById(R.id.skip).performClick();
            MainLooper.idleUntil(() -> local.getCurrentItemIndex() == 1 && player.isPlaying());

            assertTrue(activity.isFinishing());
            assertTrue(player.isPlaying());
            // Stops playback so that it does not run on past the test.
            player.stop();
        }
    }
}
