/*
 * Runs an HTTP server on the loopback address that starts in the constructor, so routes can be
 * added while it is already answering. Each of body, redirect and handle registers a context and
 * returns the server, so calls can be chained; send writes a whole response and closes its stream.
 */
package com.calravel.testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An HTTP server on 127.0.0.1 for tests: answers each path with a body, a redirect or a handler of its own. */
public class LocalServer implements AutoCloseable {

    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port; url reads back the port actually bound.
        this(new InetSocketAddress("127.0.0.1", 0));
    }

    public LocalServer(InetSocketAddress address) throws IOException {
        server = HttpServer.create(address, 0);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public LocalServer body(String path, String body) {
        return handle(path, exchange -> send(exchange, 200, body));
    }

    public LocalServer redirect(String path, String location) {
        return handle(path, exchange -> {
            exchange.getResponseHeaders().add("Location", location);
            send(exchange, 302, "");
        });
    }

    public LocalServer handle(String path, HttpHandler handler) {
        // HttpServer matches by the longest path prefix, so "/a" also answers "/a/b"; registering
        // the same path twice throws IllegalArgumentException.
        server.createContext(path, handler);
        return this;
    }

    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 means no body, while 0 would mean a chunked body of unknown length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }
}
