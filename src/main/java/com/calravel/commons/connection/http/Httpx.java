/*
 * Builds and runs HTTP calls with OkHttp through one shared client that is created lazily and kept
 * in a static field. The static GET helpers and the fluent Builder both start from newOkRequest,
 * which adds the User-Agent from Config.GLOBAL when it is set. Both then end in executeRequest,
 * which logs and runs the call synchronously through the Firebase Performance OkHttp wrapper. The
 * install, uninstall and modifyClient methods never mutate the shared client; they replace it with
 * a copy rebuilt from its current settings, so earlier changes carry over. Set Config.GLOBAL
 * before the first getClient call, because readTimeout is read only when the default client is
 * created.
 */
package com.calravel.commons.connection.http;

import android.util.Log;
import android.util.Pair;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

public class Httpx {

    private static final String TAG = "Httpx";

    /**
     * Null until getClient first runs; after that it is only swapped for a new instance, by
     * setClient or modifyClient.
     */
    private static OkHttpClient sClient;

    /**
     * The media type carries "; charset=UTF-8", so string bodies created with these constants are
     * encoded as UTF-8.
     */
    public static final MediaType MEDIA_TYPE_XML = mtUtf8("application/xml");
    public static final MediaType MEDIA_TYPE_JSON = mtUtf8("application/json");

    /**
     * Example:
     * <blockquote><pre>
     * String resp = Httpx
     *      .request("http://example.com/api")
     *      .post(mtUtf8("application/json"), "{\"attr1\": 123}")
     *      .removeHeader("User-Agent")
     *      .replaceHeader("User-Agent", "dancing monkey")
     *      .addHeaders(apiHeadersMap)
     *      .authBasic("<login>", "<password>")
     *      .addHeader("X-API-Token", "<token>")
     *      .addHeader("X-API-Version", "2")
     *      .execute()
     *      .body()
     *      .string();
     * </pre></blockquote>
     */
    public static Builder request(String url) {
        return new Builder().url(url);
    }
    public static Builder request(HttpUrl url) {
        return new Builder().url(url);
    }

    /**
     * The response is not closed here, so the caller must close the stream to release the
     * connection.
     */
    public static InputStream getInputStream(String url) throws IOException {
        return get(url).byteStream();
    }
    /**
     * The HTTP status is not checked, so the body of an error response, such as a 404, is returned
     * like any other.
     */
    public static ResponseBody get(String url) throws IOException {
        return executeRequest(getClient(), newOkRequest().url(url).build()).body();
    }

    /**
     * Blocks the calling thread until the response headers arrive; the returned Response is still
     * open and belongs to the caller.
     */
    public static Response executeRequest(OkHttpClient client, Request request) throws IOException {
        Log.d(TAG, "executeRequest() called with: request = [" + request + "]");
        final Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
        Log.d(TAG, "executeRequest: status code:" + response.code() + "; " + response.message());

        return response;
    }

    /**
     * Returns a new preconfigured {@code Request.Builder} - a first step for fluently creating of a new {@link Request}.
     * Use continuous method chaining to provide HTTP request details and then use force-call {@link Request.Builder#build()}
     * to create immutable {@link Request} object.
     * @return a new preconfigured {@code Request.Builder}
     */
    public static Request.Builder newOkRequest() {
        return configure(new Request.Builder());
    }

    /**
     * addHeader appends, so changing the default User-Agent later takes header, replaceHeader or
     * removeHeader; another addHeader sends two values.
     */
    private static Request.Builder configure(Request.Builder builder) {
        if (Config.GLOBAL.userAgent != null) {
            builder.addHeader("User-Agent", Config.GLOBAL.userAgent);
        }
        return builder;
    }

    /**
     * Returns null for a non-2xx status and for any exception. Try-with-resources closes the
     * response in every path, after the body has been read into a String.
     */
    public static String getStringQuietly(String url) {
        try (Response resp = executeRequest(getClient(), newOkRequest().url(url).build())) {
            if (resp.isSuccessful()) {
                return resp.body().string();
            }

        } catch (Exception e) {
            Log.i(TAG, "getStringQuietly: error occurs during http(s) call processing", e);
        }

        return null;
    }

    public static String getString(String url) throws IOException {
        return get(url).string();
    }

    /**
     * The only place readTimeout is read; builders derived later with newBuilder keep the timeout
     * this client was built with.
     */
    private static OkHttpClient createDefaultClient() {
        OkHttpClient.Builder ok = new OkHttpClient.Builder();
        ok.readTimeout(Config.GLOBAL.readTimeout, TimeUnit.MILLISECONDS);
        return ok.build();
    }

    /**
     * For example, "application/json" becomes "application/json; charset=UTF-8".
     */
    private static MediaType mtUtf8(String mediaType) {
        return MediaType.parse(mediaType + "; charset=UTF-8");
    }

    /**
     * Every later call on the shared client answers authentication challenges with these
     * credentials; newBuilder keeps the rest of the current configuration, such as SSL settings.
     */
    public static void installBasicAuthenticator(String username, String password) {
        setClient(getClient().newBuilder().authenticator(new BasicAuthenticator(username, password)).build());
    }

    public static void uninstallBasicAuthenticator() {
        setClient(getClient().newBuilder().authenticator(Authenticator.NONE).build());
    }

    /**
     * If any of the three exceptions is thrown, its stack trace is printed and the shared client
     * is left unchanged.
     */
    public static void installPlatformSsl() {
        try {
            Pair<SSLSocketFactory, X509TrustManager> p = Httpxs.platform.socketFactory();
            setClient(getClient().newBuilder()
                    .sslSocketFactory(p.first, p.second)
                    .hostnameVerifier(Httpxs.platform.hostnameVerifier())
                    .build()
            );
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    private static void setClient(OkHttpClient client) {
        sClient = client;
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = sClient;
        if (c == null) {
            sClient = c = createDefaultClient();
        }
        return c;
    }

    /**
     * The consumer receives a builder that already holds the current client's settings; whatever
     * it changes becomes the new shared client, e.g. b -> b.connectTimeout(5, TimeUnit.SECONDS).
     */
    public static void modifyClient(Consumer<OkHttpClient.Builder> configurator) {
        OkHttpClient.Builder builder = getClient().newBuilder();
        configurator.accept(builder);
        sClient = builder.build();
    }


    public static class BasicAuthenticator implements Authenticator {

        private final String mUsername;
        private final String mPassword;

        public BasicAuthenticator(String username, String password) {
            mUsername = username;
            mPassword = password;
        }

        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            String credential = Credentials.basic(mUsername, mPassword);
            return response.request().newBuilder()
                    .header("Authorization", credential)
                    .build();
        }
    }


    /**
     * Wraps a Request.Builder from newOkRequest, so the default User-Agent is present before any
     * other method is called.
     */
    public static class Builder {

        private boolean mWithLogs;
        private final Request.Builder okRequest;

        public Builder() {
            okRequest = newOkRequest();
        }

        public Builder url(String url) {
            okRequest.url(url);
            return this;
        }
        public Builder url(HttpUrl url) {
            okRequest.url(url);
            return this;
        }

        public Builder post(MediaType mt, String data) {
            okRequest.post(RequestBody.create(mt, data));
            return this;
        }

        /**
         * Empty body with a null media type, so OkHttp sends no Content-Type for it.
         */
        public Builder post() {
            return post(RequestBody.create(null, new byte[0]));
        }

        public Builder post(RequestBody body) {
            okRequest.post(body);
            return this;
        }

        public Builder put(MediaType mt, String data) {
            okRequest.put(RequestBody.create(mt, data));
            return this;
        }

        public Builder head() {
            okRequest.head();
            return this;
        }

        public Builder addHeader(String name, String value) {
            okRequest.addHeader(name, value);
            return this;
        }

        /**
         * Appends each entry, so a name that is already set ends up with several values; headers
         * below replaces per name instead.
         */
        public Builder addHeaders(Map<String, String> headers) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                okRequest.addHeader(e.getKey(), e.getValue());
            }
            return this;
        }

        public Builder header(String name, String value) {
            okRequest.header(name, value);
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                okRequest.header(e.getKey(), e.getValue());
            }
            return this;
        }

        /**
         * Uses addHeader, so calling it twice sends two Authorization headers.
         */
        public Builder authBasic(String username, String password) {
            return addHeader("Authorization", Credentials.basic(username, password));
        }

        public Builder authBasic(String headerValue) {
            return addHeader("Authorization", headerValue);
        }

        public Builder withLogs() {
            mWithLogs = true;
            return this;
        }

        /**
         * Also drops the default User-Agent that newOkRequest added.
         */
        public Builder removeAllHeaders() {
            Headers emptyHeaders = new Headers.Builder().build();
            okRequest.headers(emptyHeaders);
            return this;
        }
        public Builder removeHeader(String name) {
            okRequest.removeHeader(name);
            return this;
        }
        public Builder replaceHeader(String name, String value) {
            okRequest.removeHeader(name);
            okRequest.header(name, value);
            return this;
        }

        /**
         * Each call builds a new Request from the same builder. With logs on, a one-off client is
         * derived per call that logs headers and bodies, and the shared client stays as it is.
         */
        public Response execute() throws IOException {
            OkHttpClient client;
            if (mWithLogs) {
                HttpLoggingInterceptor logsInterceptor = new HttpLoggingInterceptor();
                logsInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                client = getClient().newBuilder().addInterceptor(logsInterceptor).build();
            } else {
                client = getClient();
            }
            return executeRequest(client, okRequest.build());
        }
    }


    /**
     * userAgent is read each time newOkRequest runs, including when a Builder is constructed;
     * readTimeout is read only when the default client is created.
     */
    public static class Config {

        public static final Config GLOBAL = new Config();
        public String userAgent;
        /**
         * 10 seconds expressed in milliseconds, i.e. 10000.
         */
        public long readTimeout = TimeUnit.SECONDS.toMillis(10L);
    }
}
