/*
 * Talks to the RBM server for the registration screen. checkLogin tests the credentials stored in
 * the settings, and both public register variants funnel into one private method that creates the
 * account or, when its login is taken, logs in with it. A success stores the login and password in
 * the settings, where later calls to checkLogin read them. Every method turns exceptions into a
 * failed Try instead of throwing.
 */
package com.calravel.pma.feature.registration.interactor;

import com.calravel.commons.func.trycatch.Try;
import com.calravel.configuration.SettingsProvider;
import com.calravel.exception.LoginException;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.registration.entity.FormConfig;
import com.calravel.pma.feature.registration.entity.FormData;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.RbmRequestErrorException;

import javax.inject.Inject;

public class InteractorImpl implements Interactor {
    /**
     * Matched against the server's error text; only this error makes registration fall back to a
     * login.
     */
    private static final String LOGIN_TAKEN = "Login has already been taken";

    private final SettingsProvider settingsProvider;
    private final RbmApi rbmApi;
    private final AppUidProvider uidProvider;

    @Inject
    public InteractorImpl(SettingsProvider settingsProvider, RbmApi rbmApi, AppUidProvider uidProvider) {
        this.settingsProvider = settingsProvider;
        this.rbmApi = rbmApi;
        this.uidProvider = uidProvider;
    }

    @Override
    public Try<FormConfig> checkLogin() {
        // An empty stored login skips the server call, since the user has no account yet.
        String login = settingsProvider.getUserLogin();
        try {
            if (!login.isEmpty() && rbmApi.checkLogin(login, settingsProvider.getUserPassword())) {
                // A success holding null means the stored credentials still log in and no form is
                // needed; a success holding a FormConfig asks the screen to show the form.
                return Try.success(null);
            }
            return Try.success(new FormConfig());
        } catch (Exception e) {
            return Try.failure(e);
        }
    }

    @Override
    public Try<Void> register(FormData data) {
        return register(data.getEmail(), data.getPassword(), data);
    }

    @Override
    public Try<Void> register() {
        // With no form data, the app's uid serves as both login and password, so the account is
        // tied to that uid.
        String uid = uidProvider.getUid();
        return register(uid, uid, new FormData());
    }

    /** Registers the account, or logs in to it when its login is taken; on success the settings keep the credentials. */
    private Try<Void> register(String login, String password, FormData data) {
        try {
            try {
                rbmApi.registerUser(login, password, data.getEmail(), data.getFirstName(), data.getLastName());
            } catch (RbmRequestErrorException e) {
                // Any other server error goes on to the outer catch and becomes a failure.
                if (!e.contains(LOGIN_TAKEN)) {
                    throw e;
                }
                // The login is taken, so the account is kept only if these credentials log in to
                // it; otherwise a LoginException fails the call and nothing is stored.
                if (!rbmApi.checkLogin(login, password)) {
                    throw new LoginException("The password does not match the account of " + login);
                }
            }
            // Reached only after a registration or a successful login, so the settings never keep
            // credentials the server refused.
            settingsProvider.setUserCredentials(login, password);
            return Try.success(null);
        } catch (Exception e) {
            return Try.failure(e);
        }
    }
}
