/*
 * Launches VideoPlayerActivity with arguments that name a segment and a video path on a local
 * RbmStub server. It then taps the play icon and checks that the app-wide Player plays that
 * segment and that one player view is attached. AudioOutput is registered as a Robolectric shadow
 * for the run, and try-with-resources closes the server after the player is stopped.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.AudioOutput;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioOutput.class)
public class VideoPlayerActivityTest {

    @Test
    public void videoSegmentsScreenPlaysItsVideoWhenItsPlayIconIsTapped() throws Exception {
        // The video path is built from stub.baseUrl(), so it follows the address the server
        // reports.
        try (RbmStub stub = new RbmStub(8642)) {
            final Segment segment = new Segment();
            segment.setTitle("Mountain Music");
            final VideoPlayerActivity.Arguments args = new VideoPlayerActivity.Arguments();
            args.setSegment(segment);
            args.setVideoTitle("Mountain Music");
            args.setVideoPath(stub.baseUrl() + "video/wgr_90002.mp4");
            final VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                    new Intent(App.ctx(), VideoPlayerActivity.class).putExtras(args.getBundle())).setup().get();
            assertEquals("Mountain Music", ((TextView) activity.findViewById(R.id.videoTitle)).getText().toString());

            activity.findViewById(R.id.playIcon).performClick();
            final Player player = App.getAudioService();
            // Playback starts asynchronously, so the main looper is idled until isPlaying reports
            // true before the asserts run.
            MainLooper.idleUntil(player::isPlaying);

            assertTrue(player.isPlaying());
            assertEquals(segment, player.getSegment());
            assertEquals(1, activity.<android.widget.FrameLayout>findViewById(R.id.videoView).getChildCount());
            // The Player comes from App and is shared across the process, so it is stopped before
            // the server closes.
            player.stop();
        }
    }
}
