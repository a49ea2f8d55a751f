package com.calravel.pra.urlshortener.bitly;

import com.calravel.commons.connection.http.Httpx;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

/** Shortens links with Bitly's v4 API. */
public class BitlyUrlShortener {

    static final String SHORTEN_URL = "https://api-ssl.bitly.com/v4/shorten";

    private final String mAccessToken;

    public BitlyUrlShortener(String accessToken) {
        mAccessToken = accessToken;
    }

    public String shorten(String url) throws IOException, JSONException {
        String body = new JSONObject().put("long_url", url).toString();
        try (Response response = Httpx.request(SHORTEN_URL)
                .addHeader("Authorization", "Bearer " + mAccessToken)
                .post(Httpx.MEDIA_TYPE_JSON, body)
                .execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Bitly answered " + response.code() + " " + response.message());
            }
            return new JSONObject(response.body().string()).getString("link");
        }
    }
}
