/*
 * Creates the StationService through AppModule from the context, RbmWebApi and SettingsProvider
 * passed in; checkNotNullFromProvides throws NullPointerException if the result is null.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Preconditions;

public final class AppModule_ProvideStationServiceFactory {
  public static StationService provideStationService(Context context, RbmWebApi rbmWebApi, SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideStationService(context, rbmWebApi, settingsProvider));
  }
}
