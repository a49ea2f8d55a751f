package com.calravel.rbm;

import android.content.Context;

import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.serialization.SerDes;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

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

    // Registration (the registration screen's requests).

    /**
     * Creates the user's account: POST users.xml with the user's XML.
     * @throws RbmRequestErrorException with the server's messages when it refuses the data (HTTP 422)
     */
    public void registerUser(String login, String password, String email, String firstName, String lastName)
            throws Exception {
        UserRegistration user = new UserRegistration();
        user.login = login;
        user.password = password;
        user.email = email;
        user.firstName = firstName;
        user.lastName = lastName;
        StringWriter xml = new StringWriter();
        new Persister().write(user, xml);
        try (Response response = Httpx.request(config.baseUrl + "users.xml")
                .post(Httpx.MEDIA_TYPE_XML, xml.toString()).execute()) {
            if (response.code() == 422) {
                throw new RbmRequestErrorException(SerDes.XML.get().deserialize(response.body().string(), Errors.class).errors);
            }
            if (response.code() == 401) {
                throw new AuthenticationException("HTTP 401 for " + response.request().url());
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + response.request().url());
            }
        }
    }

    @Root(name = "user")
    static class UserRegistration {
        @Element String login;
        @Element String password;
        @Element(required = false) String email;
        @Element(name = "first-name", required = false) String firstName;
        @Element(name = "last-name", required = false) String lastName;
    }

    @Root(name = "errors", strict = false)
    static class Errors {
        @ElementList(entry = "error", inline = true, required = false)
        List<String> errors = new ArrayList<>();
    }
}
