/*
 * Tests the media sources built by SbtMediaSources.of: preparing a source, resolving an item
 * through its prepare function and a PLS playlist served by a LocalServer, reporting errors,
 * cancelling, and moving between indexes. The listener turns each callback into a string in
 * events. Each test then idles the main looper until enough strings have arrived and compares the
 * whole list, so both the order and the number of callbacks are checked.
 */
package com.calravel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SbtMediaSourceTest {

    private LocalServer server;
    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();
    private final SbtMediaSource.Listener listener = new SbtMediaSource.Listener() {
        @Override
        public void onSourcePrepared() {
            events.add("source");
        }

        @Override
        public void onItemPrepared(int index, SbtMediaItem item) {
            // The entry carries the resolved URI, not the item's own URI, so a test can see what a
            // playlist expanded to.
            events.add("item " + index + " " + item.getResolvedUri().get());
        }

        @Override
        public void onItemError(int index, SbtMediaItem item, Throwable ex) {
            events.add("error " + index + " " + ex.getClass().getSimpleName());
        }
    };

    @Before
    public void setUp() throws IOException {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void idleUntil(int size) throws InterruptedException {
        // The wait ends when at least size events exist or when the 2_000 limit runs out. The
        // tests compare full lists afterwards, so extra or missing events still fail them.
        MainLooper.idleUntil(2_000, () -> events.size() >= size);
    }

    private static SbtMediaItem item(String url) {
        return SbtMediaItem.from(Uri.parse(url));
    }

    @Test
    public void itemResolvesThroughItsPrepareFunctionAndPlaylist() throws InterruptedException {
        // The playlist has two File entries. The first test expects the item to resolve to the
        // first one, a.aac.
        server.body("/live.pls", "[playlist]\nFile1=" + server.url("/a.aac") + "\nFile2=" + server.url("/b.aac") + "\n");
        // The item's URI is not http. Its prepare function ignores that URI and always returns the
        // playlist URL, which the source then expands.
        final SbtMediaItem station = new SbtMediaItem(Uri.parse("station:7"), uri -> Uri.parse(server.url("/live.pls")),
                null, null);
        final SbtMediaSource source = SbtMediaSources.of(station);
        source.setListener(listener);

        source.prepare();
        // The state is DONE straight after prepare(), before any idling, so source preparation
        // here finishes within the call.
        assertEquals(SbtMediaSource.PreparationState.DONE, source.getPreparationState());
        source.prepareItem(0);
        // Two events are expected: the "source" event and one result for item 0.
        idleUntil(2);

        assertEquals(List.of("source", "item 0 " + server.url("/a.aac")), events);
    }

    @Test
    public void unreachableItemReportsAnErrorAndIsPreparedAgainOnTheNextTry() throws Exception {
        final int port;
        // Binding to port 0 picks a free port. Closing the socket at once leaves a port nothing
        // listens on, so a connection to it is refused with ConnectException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final SbtMediaSource source = SbtMediaSources.of(item("http://127.0.0.1:" + port + "/live.m3u"));
        source.setListener(listener);
        source.prepare();

        source.prepareItem(0);
        idleUntil(2);
        // A failed item is not left in a finished state. Preparing it again makes a new attempt
        // and reports a second error.
        source.prepareItem(0);
        idleUntil(3);

        assertEquals(List.of("source", "error 0 ConnectException", "error 0 ConnectException"), events);
    }

    @Test
    public void cancelledSourceDropsItemResults() throws InterruptedException {
        server.body("/a.mp3", "ID3");
        final SbtMediaSource source = SbtMediaSources.of(item(server.url("/a.mp3")));
        source.setListener(listener);
        source.prepare();

        source.prepareItem(0);
        // The cancel comes right after the item request. The next wait is expected to run out its
        // limit, because the dropped result must never raise the count to 2 on its own.
        source.cancel();
        idleUntil(2);
        // Preparing again after the cancel yields a second "source" event, and the item can then
        // be resolved normally.
        source.prepare();
        source.prepareItem(0);
        idleUntil(3);

        assertEquals(List.of("source", "source", "item 0 " + server.url("/a.mp3")), events);
        assertEquals(SbtMediaSource.PreparationState.DONE, source.getPreparationState());
    }

    @Test
    public void indexesStopAtTheEdges() {
        // Three items, so the valid indexes are 0 to 2.
        final SbtMediaSource source = SbtMediaSources.of(item("http://a/1"), item("http://a/2"), item("http://a/3"));

        assertEquals(0, source.getFirstItemIndex());
        assertEquals(1, source.getNextItemIndex(0));
        // Navigation does not wrap around: past the last item, from INDEX_UNSET, before the first
        // item, or from an out-of-range 3, the result is INDEX_UNSET. getItem(3) throws instead,
        // and the item list cannot be modified.
        assertEquals(SbtPlayer.INDEX_UNSET, source.getNextItemIndex(2));
        assertEquals(SbtPlayer.INDEX_UNSET, source.getNextItemIndex(SbtPlayer.INDEX_UNSET));
        assertEquals(1, source.getPreviousItemIndex(2));
        assertEquals(SbtPlayer.INDEX_UNSET, source.getPreviousItemIndex(0));
        assertEquals(SbtPlayer.INDEX_UNSET, source.getPreviousItemIndex(3));
        assertThrows(IndexOutOfBoundsException.class, () -> source.getItem(3));
        assertThrows(UnsupportedOperationException.class, () -> source.getItems().clear());
        assertEquals(SbtPlayer.INDEX_UNSET, SbtMediaSources.of().getFirstItemIndex());
    }
}
