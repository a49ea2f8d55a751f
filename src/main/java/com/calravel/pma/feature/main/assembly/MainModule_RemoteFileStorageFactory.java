/*
 * Calls the module's provider method, and through checkNotNullFromProvides throws if that returns
 * null instead of passing null on.
 */
package com.calravel.pma.feature.main.assembly;

import android.content.Context;

import com.calravel.pma.feature.main.data.GoogleCloudFileStorage;
import com.calravel.pma.feature.main.gateway.RemoteFileStorage;

import dagger.internal.Preconditions;

public final class MainModule_RemoteFileStorageFactory {
  public static RemoteFileStorage remoteFileStorage(MainModule instance, Context context, GoogleCloudFileStorage.Config config) {
    return Preconditions.checkNotNullFromProvides(instance.remoteFileStorage(context, config));
  }
}
