/*
 * Tests Playlists resolving M3U and PLS playlists served by a LocalServer into Tracklists. It
 * checks nested playlists resolved in place, PLS entries that are skipped, the type taken from the
 * URL reached after a redirect, the origin URL used when nothing resolves, and an error for an
 * unreachable host. urls flattens a tracklist to URL strings so whole lists can be compared in
 * order.
 */
package com.calravel.player.util.playlist;

import static org.junit.Assert.assertEquals;

import com.calravel.testing.LocalServer;

import com.annimon.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    private LocalServer server;

    @Before
    public void setUp() throws IOException {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static List<String> urls(Tracklist tracklist) {
        return Stream.of(tracklist.getTracks()).map(t -> t.getUrl().toString()).toList();
    }

    @Test
    public void m3uResolvesEachEntryRecursively() {
        // The M3U lists a PLS, a comment, then an mp3. The PLS expands in place to a and b, giving
        // a, b, hi. The File2 line has spaces around '=', and both forms must parse.
        server.body("/live.m3u", "#EXTM3U\n" + server.url("/backup.pls") + "\n#comment\n" + server.url("/hi.mp3") + "\n")
                .body("/backup.pls", "[playlist]\nNumberOfEntries=2\nFile1=" + server.url("/a.aac")
                        + "\nTitle1=A\nLength1=-1\nFile2 = " + server.url("/b.aac") + "\nTitle2=B\nLength2=30\n")
                .body("/hi.mp3", "ID3");

        // blockingGet waits for the asynchronous result on this thread.
        Tracklist tracklist = Playlists.tracks(server.url("/live.m3u")).blockingGet();

        assertEquals(Arrays.asList(server.url("/a.aac"), server.url("/b.aac"), server.url("/hi.mp3")), urls(tracklist));
    }

    @Test
    public void plsSkipsEntriesWithoutFileOrWithBadUrl() throws Exception {
        // Title1 has no File1, and File2 is not a URL, so only File3's URL survives.
        server.body("/list.pls", "[playlist]\nTitle1=no file\nFile2=not a url\nFile3=" + server.url("/c.aac") + "\n");

        assertEquals(Arrays.asList(server.url("/c.aac")), urls(Playlists.getTracksFromPlaylist(server.url("/list.pls"))));
    }

    @Test
    public void typeIsInferredFromTheUrlAfterRedirects() throws Exception {
        // /station has no extension, and the moved body has no [playlist] header. It is still
        // parsed as PLS because of the .pls URL reached after the redirect.
        server.redirect("/station", server.url("/moved.pls"))
                .body("/moved.pls", "File1=" + server.url("/d.aac") + "\n");

        assertEquals(Arrays.asList(server.url("/d.aac")), urls(Playlists.getTracksFromPlaylist(server.url("/station"))));
    }

    @Test
    public void unknownBodyAndEmptyOrCyclicPlaylistsFallBackToTheOrigin() throws Exception {
        // The /stream body is not a playlist, so the origin URL itself becomes the only track.
        // loop.m3u lists only itself, which also ends with the origin as the single track.
        server.body("/stream", "audio bytes").body("/loop.m3u", server.url("/loop.m3u") + "\n");

        assertEquals(Arrays.asList(server.url("/stream")), urls(Playlists.getTracksFromPlaylist(server.url("/stream"))));
        assertEquals(Arrays.asList(server.url("/loop.m3u")), urls(Playlists.getTracksFromPlaylist(server.url("/loop.m3u"))));
    }

    @Test
    public void unreachableUrlFailsAfterRetries() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A free port that was closed again refuses the connection, so the stream ends with
        // ConnectException.
        Playlists.tracks("http://127.0.0.1:" + port + "/live.m3u").test().assertError(ConnectException.class);
    }
}
