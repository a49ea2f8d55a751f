/*
 * Runs SbtPlayerExoVideo under Robolectric against a LocalServer that serves a short generated WAV
 * file and a body that is not media. A Recorder listener writes state changes, item transitions
 * and errors as strings such as "READY false" or "item 1". runUntil idles the main looper until
 * one given string appears. The tests check playing, pausing and ending, moving between items and
 * going on to the next one, playWhenReady on a new prepare, listener removal, both error paths, an
 * item with an ad tag, and where the video view goes in a container.
 */
package com.calravel.player.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.func.Function;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SbtPlayerExoVideoTest {

    private LocalServer server;
    private SbtPlayerExoVideo player;
    private final List<String> events = new ArrayList<>();
    private final SbtPlayer.Listener listener = new Recorder(events);

    /**
     * The Recorder takes its list from outside, so one test can record a second listener into a
     * separate list.
     */
    private static class Recorder implements SbtPlayer.Listener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
            // The state name comes first, then playWhenReady; after a pause this gives "READY
            // false".
            events.add(state + " " + playWhenReady);
        }

        @Override
        public void onItemTransition(SbtMediaSource source, SbtMediaItem item, int index) {
            events.add("item " + index);
        }

        @Override
        public void onError(SbtPlayerException e) {
            events.add("error");
        }
    }

    @Before
    public void setUp() throws IOException {
        // The WAV is built again for each request. junk.bin is a plain text body that cannot be
        // parsed as media.
        server = new LocalServer().handle("/tone.wav", SbtPlayerExoVideoTest::sendWav)
                .body("/junk.bin", "not a media file");
        player = new SbtPlayerExoVideo();
    }

    @After
    public void tearDown() {
        server.close();
    }

    // 0.2 s of silence: 16-bit mono PCM at 8 kHz
    private static void sendWav(HttpExchange exchange) throws IOException {
        // 8000 samples per second × 2 bytes × 0.2 s = 3200 bytes of samples.
        final int dataSize = 3200;
        final ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // Standard RIFF/WAVE header. The RIFF size, 36 + dataSize, is the file length minus 8.
        // Then come the fmt chunk size 16, format 1 (PCM), 1 channel, 8000 Hz, a byte rate of
        // 16000 (8000 × 2), a block align of 2, 16 bits, and the data chunk size. The sample bytes
        // are never written, so they keep the zeros from allocate.
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize);
        // The declared length is the full buffer, 44 + 3200 = 3244 bytes.
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }

    private void runUntil(String event) throws InterruptedException {
        // These waits cover real decoding and playback, so the limit of 15_000 is far longer than
        // in the source tests.
        MainLooper.idleUntil(15_000, () -> events.contains(event));
    }

    private SbtMediaItem wav() {
        return SbtMediaItem.from(Uri.parse(server.url("/tone.wav")));
    }

    @Test
    public void preparedItemPlaysPausesAndEndsAndItsStatesReachTheListener() throws InterruptedException {
        player.addPlayerListener(listener);

        // The boolean is playWhenReady, so playback starts as soon as the player is ready.
        player.prepare(SbtMediaSources.of(wav()), true);
        runUntil("READY true");
        assertTrue(player.isPlaying());
        player.setPlayWhenReady(false);
        runUntil("READY false");
        assertTrue(player.isPaused());
        player.setPlayWhenReady(true);
        // Once resumed, the 0.2 s clip plays through to ENDED.
        runUntil("ENDED true");

        // Only the first two events and the tail starting at the first "READY true" are checked.
        // States between the item transition and readiness, such as buffering, may vary.
        assertEquals(List.of("PREPARING true", "item 0"), events.subList(0, 2));
        assertEquals(List.of("READY true", "READY false", "READY true", "ENDED true"),
                events.subList(events.indexOf("READY true"), events.size()));
        assertEquals(SbtPlayer.PlaybackState.ENDED, player.getPlaybackState());
    }

    @Test
    public void navigationStopsAtTheEdgesAndNextPlaysTheNextItem() throws InterruptedException {
        player.addPlayerListener(listener);
        // This overload takes a start index instead of the playWhenReady flag.
        player.prepare(SbtMediaSources.of(wav(), wav()), 0);
        assertFalse(player.hasPrevious());
        // At the first item, previous() is a no-op and the index stays 0.
        player.previous();
        assertEquals(0, player.getCurrentItemIndex());

        // The only transition expected is "item 1", so starting at index 0 through this overload
        // reports no transition for item 0.
        player.next();
        runUntil("READY true");

        assertEquals(1, player.getCurrentItemIndex());
        assertFalse(player.hasNext());
        assertEquals(List.of("item 1"), events.stream().filter(e -> e.startsWith("item")).toList());
    }

    @Test
    public void itemThatEndsGoesOnToTheSourcesNext() throws InterruptedException {
        player.addPlayerListener(listener);
        player.prepare(SbtMediaSources.of(wav(), wav()), true);
        // next() is never called here. When item 0 ends, the player moves on to the source's next
        // item by itself.
        runUntil("item 1");

        assertEquals(List.of("item 0", "item 1"), events.stream().filter(e -> e.startsWith("item")).toList());
    }

    @Test
    public void sourcePreparedNotToPlayStaysPausedAfterPlayback() throws InterruptedException {
        player.addPlayerListener(listener);
        player.prepare(SbtMediaSources.of(wav()), true);
        runUntil("READY true");

        // Preparing a new source with false while playing must leave the player ready but paused.
        player.prepare(SbtMediaSources.of(wav()), false);
        runUntil("READY false");

        assertTrue(player.isPaused());
        assertFalse(player.isPlayWhenReady());
    }

    @Test
    public void removedListenerHearsNothingMore() throws InterruptedException {
        final List<String> removed = new ArrayList<>();
        final SbtPlayer.Listener first = new Recorder(removed);
        player.addPlayerListener(first);
        player.addPlayerListener(listener);
        // The listener is removed before any playback. The removed list must stay empty for the
        // whole run while the other listener hears ENDED.
        player.removePlayerListener(first);

        player.prepare(SbtMediaSources.of(wav()), true);
        runUntil("ENDED true");

        assertTrue(events.contains("ENDED true"));
        assertEquals(List.of(), removed);
    }

    @Test
    public void unplayableMediaReportsAnError() throws InterruptedException {
        player.addPlayerListener(listener);

        player.prepare(SbtMediaSources.of(SbtMediaItem.from(Uri.parse(server.url("/junk.bin")))), true);
        runUntil("error");

        // The event list is the failure message, so an unexpected sequence shows up in the report.
        assertTrue(events.toString(), events.contains("error"));
    }

    @Test
    public void unresolvableItemReportsAnErrorAndTheIdleState() throws Exception {
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        player.addPlayerListener(listener);

        // The playlist URL points at a closed port, so resolving the item fails before playback.
        // Exactly PREPARING, IDLE and error are expected, in that order, with no item transition.
        player.prepare(SbtMediaSources.of(SbtMediaItem.from(Uri.parse("http://127.0.0.1:" + port + "/live.pls"))), true);
        runUntil("error");

        assertEquals(List.of("PREPARING true", "IDLE true", "error"), events);
        assertEquals(SbtPlayer.PlaybackState.IDLE, player.getPlaybackState());
    }

    @Test
    public void itemWithAnAdTagStillPlaysItsContentWithoutAds() throws InterruptedException {
        player.addPlayerListener(listener);
        // The prepare function is the identity, so the content URI is used as given. The ad tag
        // points at a path the server was given no body for.
        final SbtMediaItem item = new SbtMediaItem(Uri.parse(server.url("/tone.wav")), Function.identity(),
                Uri.parse(server.url("/vast.xml")), new SbtMediaInfo(new long[] {0}));

        player.prepare(SbtMediaSources.of(item), true);
        runUntil("ENDED true");

        assertTrue(events.toString(), events.contains("ENDED true"));
    }

    @Test
    public void videoViewGoesIntoTheContainerWithItsTags() throws InterruptedException {
        final FrameLayout container = new FrameLayout(BaseApp.getInstance());
        final View.OnClickListener onClick = v -> { };
        final View topPanel = new View(BaseApp.getInstance());
        // The player is expected to copy these container tags onto the PlayerView it adds: the top
        // panel as a tag and the click listener.
        container.setTag(SbtPlayer.VIEW_TAG_CONTAINER_LISTENER, onClick);
        container.setTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW, topPanel);
        container.addView(topPanel);

        player.setVisualOutContainer(container);
        // The PlayerView goes in at index 0, ahead of the top panel already in the container.
        final PlayerView video = (PlayerView) container.getChildAt(0);
        // The playback thread is captured now, while the view still holds the player, so its end
        // can be checked after release.
        final Thread playback = ((ExoPlayer) video.getPlayer()).getPlaybackLooper().getThread();
        assertSame(topPanel, video.getTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW));
        assertTrue(video.hasOnClickListeners());
        // A null container takes the PlayerView out again and leaves only the original top panel.
        player.setVisualOutContainer(null);

        assertEquals(1, container.getChildCount());
        assertSame(topPanel, container.getChildAt(0));

        player.release(); // dropped: its playback thread ends
        // Waits at most 5000 ms for the thread to finish before asserting that it has.
        playback.join(5000);
        assertFalse(playback.isAlive());
    }
}
