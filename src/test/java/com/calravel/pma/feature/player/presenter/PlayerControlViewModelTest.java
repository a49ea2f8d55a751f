/*
 * Plays one on-demand item through a real PlayerImpl and checks that each LiveData of
 * PlayerControlViewModel follows the player through loading, playing, paused and stopped. A
 * LocalServer serves a short generated WAV file as the item's audio. The same PlayerImpl is
 * injected into the App and handed to the view model, and a Model built on one StationService is
 * injected beside it. Each state change is awaited by idling the main looper through MainLooper.
 * Between steps, reflection into PlayerImpl confirms that stopping the view's lifecycle takes the
 * view model's timeline listener off the player.
 */
package com.calravel.pma.feature.player.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.calravel.App;
import com.calravel.App_MembersInjector;
import com.calravel.model.Model;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.pma.feature.main.data.ConfigurationProvider;
import com.calravel.pma.feature.main.data.SelectedChannelIdMem;
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable;
import com.calravel.pra.player.PlayerImpl;
import com.calravel.rbm.data.Segment;
import com.calravel.service.StationsCacheService;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlViewModelTest {
    private LocalServer server;

    /**
     * The server is created inside the test itself and closed here after each run, so its port is
     * released for the next test.
     */
    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void controlsFollowThePlayerFromLoadingToPlayingPausedAndStopped() throws Exception {
        server = new LocalServer().handle("/tone.wav", exchange -> {
            // 2 s of silence: 16-bit mono PCM at 8 kHz
            final ByteBuffer wav = ByteBuffer.allocate(44 + 32000).order(ByteOrder.LITTLE_ENDIAN);
            // The RIFF size counts everything after its own 8 bytes: 44 + 32000 - 8 = 36 + 32000.
            // Then come format chunk length 16, format 1 (PCM), 1 channel, 8000 Hz, byte rate
            // 16000 (8000 × 2), block align 2 and 16 bits a sample, and last the data chunk's
            // length.
            wav.put("RIFF".getBytes()).putInt(36 + 32000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(32000);
            // The declared length is the whole buffer, header plus data, so the client reads
            // exactly what the next write sends.
            exchange.sendResponseHeaders(200, wav.capacity());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(wav.array());
            }
        });
        final App app = App.ctx();
        final PlayerImpl player = new PlayerImpl(app, null, new StationsCacheService(null));
        // The App and the view model are given one PlayerImpl, so anything that reaches the player
        // through the App acts on the instance under test.
        App_MembersInjector.injectPlayer(app, player);
        final StationService stationService = new StationService(app, new RbmWebApi(app, null), new SettingsProvider(app));
        App_MembersInjector.injectMModel(app, new Model(app, stationService, null, null, null, null, null, null));
        final PlayerControlViewModel vm = new PlayerControlViewModel(player, new SelectedChannelIdMem(),
                stationService,
                new ConfigurationProvider(app), new IsSegmentShareMenuAvailable(app));
        // The lifecycle is started before playback so the view model is already listening when the
        // first loading state is published.
        vm.onViewLifecycleStart();
        final Segment segment = new Segment();
        segment.setAudioUrl(server.url("/tone.wav"));
        segment.setUrl("https://www.wvtf.org/show");

        // Right after this call, before the looper has run, the view model must already show
        // loading: spinner on, the first play/pause flag true and the second false, the share
        // panel shown and switch-to-live displayed.
        player.playOnDemandSegment(segment, null, null, true);
        assertTrue(vm.getShowLoadingIndicator().getValue());
        assertEquals(new PlayerControlViewModel.PlayPauseBtnState(true, false, null, null),
                vm.getExpandedPlayPauseBtnState().getValue());
        assertTrue(vm.getDisplaySharePanel().getValue());
        assertEquals(null, vm.getPrevBtnDisplaying().getValue());
        assertTrue(vm.getExpandedSwitchToLiveDisplaying().getValue());

        // Playing turns the spinner off, sets the second play/pause flag and enables stop, while
        // the collapsed switch-to-live stays hidden.
        runUntil(player::isPlaying);
        assertFalse(vm.getShowLoadingIndicator().getValue());
        assertEquals(new PlayerControlViewModel.PlayPauseBtnState(true, true, null, null),
                vm.getExpandedPlayPauseBtnState().getValue());
        assertTrue(vm.getExpandedStopBtnEnabled().getValue());
        assertFalse(vm.getCollapsedSwitchToLiveVisible().getValue());

        // A single click on the collapsed button pauses; once paused, only the first play/pause
        // flag drops and the collapsed switch-to-live becomes visible.
        vm.onUserClickCollapsedPlayPause();
        runUntil(player::isPaused);
        assertNull(vm.getShowLoadingIndeterminate().getValue()); // no spinner for a pause
        assertEquals(new PlayerControlViewModel.PlayPauseBtnState(false, true, null, null),
                vm.getExpandedPlayPauseBtnState().getValue());
        assertTrue(vm.getCollapsedSwitchToLiveVisible().getValue());
        vm.onViewLifecycleStop(); // the view stops: its timeline listener goes
        // timelineListeners is private to PlayerImpl, so it is read by reflection; an empty list
        // proves onViewLifecycleStop removed the listener instead of leaving it on the player.
        final java.lang.reflect.Field listeners = PlayerImpl.class.getDeclaredField("timelineListeners");
        listeners.setAccessible(true);
        assertTrue(((java.util.List<?>) listeners.get(player)).isEmpty());
        // Restarting re-registers the listener, so the stop below is seen by the view model.
        vm.onViewLifecycleStart();

        // No idling is needed here: right after the stop click the player is no longer started,
        // the stop button is disabled and the buffer progress is animated.
        vm.onUserClickExpandedStop();
        assertFalse(player.isStarted());
        assertFalse(vm.getExpandedStopBtnEnabled().getValue());
        assertTrue(vm.getShowBufferProgressAnimated().getValue());
        vm.onViewLifecycleStop();
    }

    /**
     * Idles the main looper until the condition holds, then asserts it, so a state that is never
     * reached fails the test instead of letting it run on.
     */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        MainLooper.idleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }
}
