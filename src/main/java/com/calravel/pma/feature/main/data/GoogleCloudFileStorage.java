/*
 * Uploads a JSON string as a named object by POSTing it to the configured upload URL, with
 * uploadType=media and the name as query parameters. A response outside the success range becomes
 * an IOException that carries the status code and the URL.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.pma.feature.main.gateway.RemoteFileStorage;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Response;

/** Files in a Google Cloud Storage bucket, written with the storage JSON API's simple upload. */
public class GoogleCloudFileStorage implements RemoteFileStorage {
    private final Config config;

    public GoogleCloudFileStorage(Context context, Config config) {
        this.config = config;
    }

    @Override
    public void upload(String name, String json) throws IOException {
        // Example: the name "u.json" gives the configured URL followed by
        // ?uploadType=media&name=u.json.
        HttpUrl url = HttpUrl.get(config.getUploadUrl()).newBuilder()
                .addQueryParameter("uploadType", "media")
                .addQueryParameter("name", name)
                .build();
        // try-with-resources closes the response on both the success path and the throwing path.
        try (Response response = Httpx.request(url).post(Httpx.MEDIA_TYPE_JSON, json).execute()) {
            if (!response.isSuccessful()) {
                // isSuccessful covers codes 200 to 299; any other code throws.
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
        }
    }

    public interface Config {
        /** @return the bucket's upload URL: https://storage.googleapis.com/upload/storage/v1/b/BUCKET/o */
        String getUploadUrl();
    }
}
