/*
 * Hilt module that binds RemoteFileStorage in the singleton component to one shared
 * GoogleCloudFileStorage instance. The instance's config comes from whatever binding supplies
 * GoogleCloudFileStorage.Config.
 */
package com.calravel.pma.feature.main.assembly;

import android.content.Context;

import com.calravel.pma.feature.main.data.GoogleCloudFileStorage;
import com.calravel.pma.feature.main.gateway.RemoteFileStorage;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public class MainModule {

    @Provides
    @Singleton
    RemoteFileStorage remoteFileStorage(@ApplicationContext Context context, GoogleCloudFileStorage.Config config) {
        return new GoogleCloudFileStorage(context, config);
    }
}
