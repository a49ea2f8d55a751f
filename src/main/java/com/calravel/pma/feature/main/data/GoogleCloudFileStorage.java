package com.calravel.pma.feature.main.data;

import android.content.Context;

import com.calravel.pma.feature.main.gateway.RemoteFileStorage;

public class GoogleCloudFileStorage implements RemoteFileStorage {
    public GoogleCloudFileStorage(Context context, Config config) {
    }

    public interface Config {
    }
}
