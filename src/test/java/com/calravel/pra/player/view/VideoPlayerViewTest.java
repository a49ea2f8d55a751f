/*
 * Checks, under Robolectric, how VideoPlayerView moves between its cover and a player's video. The
 * top panel hides itself after the main looper idles and shows again once a PlayerImpl is
 * registered. The play icon swaps the cover for the video and calls the click listener.
 */
package com.calravel.pra.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.calravel.App;
import com.calravel.R;
import com.calravel.pra.player.PlayerImpl;
import com.calravel.service.StationsCacheService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    @Test
    public void playIconShowsThePlayersVideoInPlaceOfTheCover() {
        // themed as the app's activities are (the media-route button needs an opaque background colour)
        final VideoPlayerView view = new VideoPlayerView(
                new ContextThemeWrapper(App.ctx(), R.style.Theme_MaterialComponents_Light_DarkActionBar));
        // The player gets a null second argument and a StationsCacheService built over null
        // settings. The test only needs an object to hand to registerPlayer.
        final PlayerImpl player = new PlayerImpl(App.ctx(), null, new StationsCacheService(null));
        final AtomicBoolean clicked = new AtomicBoolean();
        // The listener records the click, so the final check proves that the play icon reached it.
        // The listener's type returns a value, so it returns null.
        view.setOnPlayIconClickListener(() -> {
            clicked.set(true);
            return null;
        });
        final View topPanel = view.findViewById(R.id.topPanel);
        assertEquals(View.VISIBLE, topPanel.getVisibility());
        // Idling the main looper for five seconds runs the view's delayed work that hides the top
        // panel. Without this idle, the panel would still be visible at the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, topPanel.getVisibility());

        // Registering puts an ExoPlayer PlayerView as the video frame's first child and shows the
        // top panel again.
        view.registerPlayer(player);
        final FrameLayout videoView = view.findViewById(R.id.videoView);
        assertTrue(videoView.getChildAt(0) instanceof PlayerView);
        assertEquals(View.VISIBLE, topPanel.getVisibility()); // not a YouTube video: its panel shows

        view.findViewById(R.id.playIcon).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.coverImage).getVisibility());
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.progressBar).getVisibility());
        assertTrue(clicked.get());

        // Unregistering removes the PlayerView from the frame, which leaves it with no children.
        view.unregisterPlayer();
        assertEquals(0, videoView.getChildCount());
    }
}
