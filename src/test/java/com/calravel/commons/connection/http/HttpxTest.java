package com.calravel.commons.connection.http;

import static org.junit.Assert.assertEquals;

import com.calravel.testing.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Credentials;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpxTest {

    private final LocalServer server;

    public HttpxTest() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        Httpx.uninstallBasicAuthenticator();
        server.close();
    }

    @Test
    public void postsTheBodyWithHeadersAndTheGlobalUserAgent() throws Exception {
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
        assertEquals(401, Httpx.request(server.url("/private")).execute().code());

        Httpx.installBasicAuthenticator("listener", "secret");
        assertEquals("welcome", Httpx.request(server.url("/private")).execute().body().string());
        assertEquals(null, Httpx.getStringQuietly(server.url("/missing")));
    }
}
