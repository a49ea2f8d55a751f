/*
 * Exercises Httpx's request builder, its basic authenticator, its quiet GET and its platform SSL
 * setup against a LocalServer on loopback and a one-off HttpsServer. Handlers echo or vary their
 * replies, so the assertions read back what the client sent. Httpx keeps global state (the user
 * agent in Config.GLOBAL, an installed authenticator, the shared client), so a test that changes
 * it puts it back: the user agent in finally, the authenticator in tearDown.
 */
package com.calravel.commons.connection.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calravel.testing.LocalServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.ConnectionPool;
import okhttp3.Credentials;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpxTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, which
     * tearDown closes.
     */
    private final LocalServer server;

    public HttpxTest() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        // Removed after each test so the credentials do not answer challenges in later tests.
        Httpx.uninstallBasicAuthenticator();
        server.close();
    }

    @Test
    public void postsTheBodyWithHeadersAndTheGlobalUserAgent() throws Exception {
        // Method, content type, user agent, custom header and body are echoed in one line, so one
        // equality check covers all five.
        server.handle("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            LocalServer.send(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + exchange.getRequestHeaders().getFirst("User-Agent") + " " + exchange.getRequestHeaders().getFirst("X-Test")
                    + " " + body.toString(StandardCharsets.UTF_8));
        });
        Httpx.Config.GLOBAL.userAgent = "Calravel/1";
        try (Response response = Httpx.request(server.url("/echo"))
                .addHeader("X-Test", "1")
                .post(Httpx.MEDIA_TYPE_XML, "<a/>")
                .execute()) {
            // The XML media type reaches the server with a UTF-8 charset added.
            assertEquals("POST application/xml; charset=UTF-8 Calravel/1 1 <a/>", response.body().string());
        } finally {
            Httpx.Config.GLOBAL.userAgent = null;
        }
    }

    @Test
    public void basicAuthenticatorAnswersTheChallenge() throws Exception {
        server.handle("/private", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (Credentials.basic("listener", "secret").equals(auth)) {
                LocalServer.send(exchange, 200, "welcome");
            } else {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"rbm\"");
                LocalServer.send(exchange, 401, "who?");
            }
        });
        // With no authenticator installed, the 401 challenge reaches the caller as it is.
        assertEquals(401, Httpx.request(server.url("/private")).execute().code());

        Httpx.installBasicAuthenticator("listener", "secret");
        // Once installed, the authenticator answers the 401 by retrying with the Basic header,
        // which the handler accepts.
        assertEquals("welcome", Httpx.request(server.url("/private")).execute().body().string());
        // A path with no handler gives null from getStringQuietly rather than an exception.
        assertEquals(null, Httpx.getStringQuietly(server.url("/missing")));
    }

    @Test
    public void quietGetReleasesTheConnectionOfAFailedAnswer() {
        server.handle("/gone", exchange -> LocalServer.send(exchange, 404, "gone"));
        // A fresh pool starts with no idle connections, so a count of one shows the 404's
        // connection went back to the pool.
        Httpx.modifyClient(builder -> builder.connectionPool(new ConnectionPool()));
        assertNull(Httpx.getStringQuietly(server.url("/gone")));
        assertEquals(1, Httpx.getClient().connectionPool().idleConnectionCount());
    }

    @Test
    public void platformSslRefusesAnUntrustedCertificate() throws Exception {
        // The HTTPS server presents the key loaded from the PKCS12 test resource; the nulls passed
        // to tls.init keep the default trust managers and random source.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/local-tls.p12")) {
            keys.load(in, "localtls".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "localtls".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", exchange -> LocalServer.send(exchange, 200, "open"));
        https.start();
        try {
            // The local certificate is not one the platform trusts, so the handshake fails and
            // getStringQuietly returns null.
            Httpx.installPlatformSsl();
            assertNull(Httpx.getStringQuietly("https://127.0.0.1:" + https.getAddress().getPort() + "/"));
        } finally {
            // Stopped in finally, with no delay, so the port is closed even if the assertion
            // fails.
            https.stop(0);
        }
    }
}
