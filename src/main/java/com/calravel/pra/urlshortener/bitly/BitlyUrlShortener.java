/*
 * Turns a long link into a Bitly short link with one blocking POST. The JSON body carries
 * long_url, the access token goes in a bearer header, and the method returns the answer's link
 * field.
 */
package com.calravel.pra.urlshortener.bitly;

import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.extension.android.content.res.Res;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

/** Shortens links with Bitly's v4 API, at the host of the setting bitly_api_url. */
public class BitlyUrlShortener {

    private final String mAccessToken;

    public BitlyUrlShortener(String accessToken) {
        mAccessToken = accessToken;
    }

    public String shorten(String url) throws IOException, JSONException {
        String body = new JSONObject().put("long_url", url).toString();
        // The setting is joined to "v4/shorten" as it is, so it must end with a slash. The
        // response is closed when the block exits.
        try (Response response = Httpx.request(Res.str(R.string.bitly_api_url) + "v4/shorten")
                .addHeader("Authorization", "Bearer " + mAccessToken)
                .post(Httpx.MEDIA_TYPE_JSON, body)
                .execute()) {
            // Any non-2xx answer becomes an IOException that carries its code and message.
            if (!response.isSuccessful()) {
                throw new IOException("Bitly answered " + response.code() + " " + response.message());
            }
            // A body without a link field throws JSONException.
            return new JSONObject(response.body().string()).getString("link");
        }
    }
}
