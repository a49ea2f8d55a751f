/*
 * Checks that SeekBarViewModel follows the timeline of an on-demand item played by a real
 * PlayerImpl and seeks it when the user drops the thumb. A LocalServer serves a 10-second silent
 * WAV file, and the expected maximum position and right-hand text follow from that length. The
 * view model starts listening before playback begins. Once the bar is enabled, a seek to 4 seconds
 * is checked against the current position and the left-hand text. Stopping the listening is
 * expected to leave the player paused.
 */
package com.calravel.pma.feature.player.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calravel.App;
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
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SeekBarViewModelTest {
    private LocalServer server;

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void seekBarFollowsAnOnDemandItemsTimelineAndSeeksItWhenTheUserDrops() throws Exception {
        server = new LocalServer().handle("/ten.wav", exchange -> {
            // 10 s of silence: 8-bit mono PCM at 8 kHz
            final int size = 80000;
            final ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
            // The header is the same layout as in the 16-bit file, but byte rate 8000 (8000 × 1),
            // block align 1 and 8 bits a sample.
            wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                    .put("data".getBytes()).putInt(size);
            exchange.sendResponseHeaders(200, wav.capacity());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(wav.array());
            }
        });
        final PlayerImpl player = new PlayerImpl(App.ctx(), null, new StationsCacheService(null));
        final SeekBarViewModel vm = new SeekBarViewModel(player, null, null);
        final Segment segment = new Segment();
        segment.setAudioUrl(server.url("/ten.wav"));
        // Listening starts before playback, so the view model sees the timeline from the item's
        // first update.
        vm.startListen();
        player.playOnDemandSegment(segment, null, null, false);

        // The bar becomes enabled only once the item's length is known: 10 seconds gives a maximum
        // of 10, right text 00:10 and left text 00:00, and the item is not at the head of a live
        // stream.
        MainLooper.idleUntil(() -> vm.getSeekBarState().getValue() == SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_ENABLED);
        assertEquals(SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_ENABLED, vm.getSeekBarState().getValue());
        assertEquals(10, vm.getSeekMaxPos().getValue().value);
        assertEquals("00:10", vm.getRightText().getValue());
        assertEquals("00:00", vm.getLeftText().getValue());
        assertFalse(vm.isAtHeadOfLive());

        vm.onUserSeekTo(new SeekBarViewModel.Seconds(4));
        // Robolectric's idleFor moves the main looper's clock forward one second and runs whatever
        // is due, so the seek's result reaches the position LiveData.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, vm.getSeekCurrentPos().getValue().value);
        assertEquals("00:04", vm.getLeftText().getValue());
        // After stopListen the player is expected to be paused rather than still playing.
        vm.stopListen();
        assertTrue(player.isPaused());
    }
}
