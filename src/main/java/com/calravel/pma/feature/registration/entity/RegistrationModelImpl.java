package com.calravel.pma.feature.registration.entity;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;

public class RegistrationModelImpl {
    public RegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider) {
    }
}
