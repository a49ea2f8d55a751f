package com.calravel.pma.feature.registration.interactor;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.rbm.RbmApi;

import javax.inject.Inject;

public class InteractorImpl implements Interactor {
    @Inject
    public InteractorImpl(SettingsProvider settingsProvider, RbmApi rbmApi, AppUidProvider uidProvider) {
    }
}
