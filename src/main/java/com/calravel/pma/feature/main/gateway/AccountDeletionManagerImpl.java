package com.calravel.pma.feature.main.gateway;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.Model;
import com.calravel.pma.feature.main.enitity.AccountDeletionManager;
import com.calravel.rbm.RbmApi;

import javax.inject.Inject;

public class AccountDeletionManagerImpl implements AccountDeletionManager {
    @Inject
    public AccountDeletionManagerImpl(Model model, RemoteFileStorage remoteFileStorage, SettingsProvider settingsProvider,
            RbmApi rbmApi, Context context) {
    }
}
