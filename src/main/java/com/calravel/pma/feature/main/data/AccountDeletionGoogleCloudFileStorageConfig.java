package com.calravel.pma.feature.main.data;

import android.content.Context;

import javax.inject.Inject;

public class AccountDeletionGoogleCloudFileStorageConfig implements GoogleCloudFileStorage.Config {
    @Inject
    public AccountDeletionGoogleCloudFileStorageConfig(Context context) {
    }
}
