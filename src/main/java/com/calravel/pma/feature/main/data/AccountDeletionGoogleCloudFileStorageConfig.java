/*
 * Reads the upload URL once, from a string resource, when it is constructed; later calls to
 * getUploadUrl return that same string.
 */
package com.calravel.pma.feature.main.data;

import android.content.Context;

import com.calravel.R;

import javax.inject.Inject;

/** The bucket that receives the account deletion requests. */
public class AccountDeletionGoogleCloudFileStorageConfig implements GoogleCloudFileStorage.Config {
    private final String uploadUrl;

    @Inject
    public AccountDeletionGoogleCloudFileStorageConfig(Context context) {
        uploadUrl = context.getString(R.string.account_deletion_upload_url);
    }

    @Override
    public String getUploadUrl() {
        return uploadUrl;
    }
}
