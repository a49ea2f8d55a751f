/*
 * Exercises the player controls of MainActivity under MainActivityTest.ConfiguredApp, with
 * AudioOutput as a shadow and an RbmStub listening on port 8642. Setup starts the stub, loads the
 * stations and starts the activity, so station 586 and the first station of the group exist for
 * each test. Teardown stops the app-wide player from App.getAudioService, since it outlives each
 * activity. The tests cover the bar's play button, the expanded panel's switch of local player for
 * live play, and the prompt that a queue set on the player brings up.
 */
package com.calravel.pma.feature.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.player.local.SbtPlayerExoVideo;
import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.MainActivityTest;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.testing.AudioOutput;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;
import com.google.android.material.button.MaterialButtonToggleGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The player's controls at the foot of the main screen, on the RBM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainActivityTest.ConfiguredApp.class, shadows = AudioOutput.class)
public class PlayerControlFragmentTest {
    private RbmStub stub;
    private MainActivity activity;
    /**
     * This is the app's one shared player, not a fresh instance, which is why teardown stops it:
     * playback from one test would otherwise carry into the next.
     */
    private final Player player = App.getAudioService();

    @Before
    public void setUp() throws Exception {
        // The stub is started first so it already listens when the stations are loaded and the
        // activity starts.
        stub = new RbmStub(8642);
        App.getStationsService().loadStations().blockingGet();
        activity = Robolectric.setupActivity(MainActivity.class);
        // Idling runs the work the activity posted while starting, so its views hold their first
        // state before a test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        player.stop();
        stub.close();
    }

    @Test
    public void playOnTheBarPlaysTheSelectedStationLiveAndTheBarShowsPause() throws Exception {
        // Station 586 is marked as the selected one, so the bar's button has a station to play
        // live.
        PlayerControlHelper.INSTANCE.updatePlayerState(App.getStationsService().getStationFromMemOrNull(586)); // selected
        View play = activity.findViewById(R.id.play_pause);
        play.performClick();
        // The wait covers the content description too, since the button's label is updated through
        // the looper after the player starts.
        MainLooper.idleUntil(() -> player.isPlaying() && "Pause".contentEquals(play.getContentDescription()));

        assertEquals(586, player.getStation().getId());
        assertEquals("Pause", play.getContentDescription().toString());
    }

    @Test
    public void livePlayerSwitchInTheExpandedPanelChangesTheLocalPlayerOfTheNextLivePlay() {
        View expanded = activity.findViewById(R.id.close_panel_icon).getRootView();
        MaterialButtonToggleGroup group = expanded.findViewById(R.id.toggle_button_group);
        // The toggle starts on exo_player, and a live play then runs on SbtPlayerExoVideo.
        assertEquals(R.id.exo_player, group.getCheckedButtonId());
        Station station = App.getStationsService().getStationGroup().blockingGet().getStations().get(0);
        player.playLive(station);
        assertTrue(player.getUnderlyingLocalPlayer() instanceof SbtPlayerExoVideo);

        // Checking sbt_player changes the local player used by the next playLive, which then runs
        // on SbtPlayerLocal.
        group.findViewById(R.id.sbt_player).performClick();
        player.playLive(station);

        assertTrue(player.getUnderlyingLocalPlayer() instanceof SbtPlayerLocal);

        // the screen made anew (as on rotation): the switch's fragment is restored into its container, once
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        List<?> children = again.getSupportFragmentManager().findFragmentById(R.id.playerControl)
                .getChildFragmentManager().getFragments();
        // Exactly one ExperimentalFragment among the restored children: recreation restores the
        // switch's fragment and must not add another beside it.
        assertEquals(1, children.stream().filter(f -> f instanceof ExperimentalFragment).count());
    }

    @Test
    public void queueSetOnThePlayerWaitsOnThePromptWhosePlayButtonPlaysIt() throws Exception {
        Segment first = new Segment();
        first.setAudioUrl(stub.baseUrl() + "audio/first.wav");
        // Setting a queue does not start it: the prompt panel shows with the title "On demand",
        // and the second, empty segment only fills out the queue.
        player.setSegments(List.of(first, new Segment()), null);
        shadowOf(Looper.getMainLooper()).idle();
        View prompt = activity.findViewById(R.id.prompt_panel);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("On demand", ((TextView) activity.findViewById(R.id.prompt_title)).getText().toString());

        activity.findViewById(R.id.prompt_play_button).performClick();
        MainLooper.idleUntil(player::isPlaying);

        assertTrue(player.isPlaying());
        // The prompt's play button starts the queue at its first segment, the same object that was
        // set, and hides the prompt.
        assertSame(first, player.getSegment());
        assertEquals(View.GONE, prompt.getVisibility());
    }
}
