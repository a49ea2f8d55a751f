package com.calravel.pma.feature.registration.entity;

import android.util.Patterns;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;

public class RegistrationModelImpl {
    private final SettingsProvider settingsProvider;

    public RegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    /** @return whether the user has registered or logged in: the settings hold the RBM credentials */
    public boolean isAuthorized() {
        return settingsProvider.getCredentialsProvider().isValidCredentials();
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** @return the login of the user's RBM account, empty when not registered or logged out */
    public String getLogin() {
        return settingsProvider.getUserLogin();
    }

    /** Forgets the user's credentials. */
    public void logout() {
        settingsProvider.setUserCredentials("", "");
    }
}
