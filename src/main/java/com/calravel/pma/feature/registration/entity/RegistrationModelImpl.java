package com.calravel.pma.feature.registration.entity;

import android.util.Patterns;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;

public class RegistrationModelImpl {
    public RegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider) {
    }

    public boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
