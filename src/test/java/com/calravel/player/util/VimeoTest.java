/*
 * Tests the Vimeo helper: fetching a thumbnail URL over http on port 80, fetching a video URL from
 * a JSON config over https on port 443, and building and parsing player URLs. Both servers start
 * once for the class. The https handler answers with whatever the static config holds at request
 * time, so each test sets config before each fetchVideoUrl call. slowNetwork clears the active
 * network info before the video URL tests.
 */
package com.calravel.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.calravel.commons.android.app.BaseApp;
import com.calravel.testing.LocalServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Vimeo's hosts point at this machine (src/test/resources/hosts): http on port 80, https on 443 with a local certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VimeoTest {

    private static LocalServer http;
    private static HttpsServer https;
    /**
     * The handler reads this at request time, so assigning it between calls changes the next
     * response. It is static because the handler is created in the static setup.
     */
    private static String config;

    @BeforeClass
    public static void startServers() throws Exception {
        // The thumbnail list offers small and medium, and the test expects medium, the larger one.
        http = new LocalServer(new InetSocketAddress("127.0.0.1", 80))
                .body("/api/v2/video/7.json", "[{\"thumbnail_small\":\"s.jpg\",\"thumbnail_medium\":\"m.jpg\"}]");

        // One PKCS12 key store serves as the server's key material and as the client's trust
        // store, so the local certificate is both presented and accepted.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = VimeoTest.class.getResourceAsStream("/local-tls.p12")) {
            keys.load(in, "localtls".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "localtls".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Sets the default for every HttpsURLConnection in the JVM, which covers the connections
        // the code under test opens.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // A backlog of 0 lets HttpsServer use the system default.
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Any path under /video/ gets 200 with the current config, whatever video id it names.
        https.createContext("/video/", exchange -> LocalServer.send(exchange, 200, config));
        https.start();
    }

    @AfterClass
    public static void stopServers() {
        http.close();
        https.stop(0);
    }

    private static void slowNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // Leaves the connectivity service with no active network info.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void thumbnailIsTheLargestOneGiven() throws Exception {
        assertEquals("m.jpg", Vimeo.fetchThumbnailUrl("7"));
    }

    @Test
    public void h264FileOfThePreferredResolutionOrTheNextSmaller() throws Exception {
        slowNetwork();
        // With both hd and mobile present, mobile is expected. In the next config, where only hd
        // exists, hd is returned instead.
        config = "{\"request\":{\"files\":{\"h264\":{\"hd\":{\"url\":\"hd.mp4\"},\"mobile\":{\"url\":\"mobile.mp4\"}}}}}";
        assertEquals("mobile.mp4", Vimeo.fetchVideoUrl("7"));

        config = "{\"request\":{\"files\":{\"h264\":{\"hd\":{\"url\":\"hd.mp4\"}}}}}";
        assertEquals("hd.mp4", Vimeo.fetchVideoUrl("7"));
    }

    @Test
    public void progressiveFileOfTheClosestHeight() throws Exception {
        slowNetwork();
        // The heights are listed as 1080, 240 and 400, and 400 is expected, so the choice does not
        // depend on list order. The empty files object that follows gives null.
        config = "{\"request\":{\"files\":{\"progressive\":[{\"height\":1080,\"url\":\"1080.mp4\"},"
                + "{\"height\":240,\"url\":\"240.mp4\"},{\"height\":400,\"url\":\"400.mp4\"}]}}}";
        assertEquals("400.mp4", Vimeo.fetchVideoUrl("7"));

        config = "{\"request\":{\"files\":{}}}";
        assertNull(Vimeo.fetchVideoUrl("7"));
    }

    @Test
    public void playerUrlsCarryTheVideoId() {
        assertEquals("7", Vimeo.parseVideoId(Vimeo.makeVimeoPlayerUrl("7")));
        // A plain page URL is not recognized; only the player URL form yields the id.
        assertNull(Vimeo.parseVideoId("https://vimeo.com/7"));
    }
}
