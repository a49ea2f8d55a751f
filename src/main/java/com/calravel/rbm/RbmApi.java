package com.calravel.rbm;

import android.content.Context;

import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The RBM server the app talks to.
 */
public class RbmApi {
    public static final Config config = new Config();

    public static class Config {
        /** Base URL of the RBM server; relative URLs of its responses are resolved against it. */
        public String baseUrl = "";
        /** The station group this build shows; 0 in a non-branded build, where the user picks a primary station. */
        public Integer stationGroupId;

        /** Takes the values that are not set yet from the app's resources. */
        public void init(Context context) {
            if (baseUrl.isEmpty()) {
                baseUrl = context.getString(R.string.rbm_base_url);
            }
            if (stationGroupId == null) {
                stationGroupId = context.getResources().getInteger(R.integer.rbm_station_group_id);
            }
        }
    }

    /** @return whether the server knows the user of these credentials */
    public boolean checkLogin(String login, String password) throws IOException {
        Request request = Httpx.newOkRequest().url(config.baseUrl + "user.xml")
                .header("Authorization", Credentials.basic(login, password)).build();
        try (Response response = Httpx.getClient().newBuilder().authenticator(Authenticator.NONE).build()
                .newCall(request).execute()) {
            if (response.code() == 401 || response.code() == 404) {
                return false;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return true;
        }
    }
}
