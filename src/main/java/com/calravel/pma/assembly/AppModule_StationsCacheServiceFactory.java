/*
 * Creates the StationsCacheService through AppModule from the SettingsProvider passed in;
 * checkNotNullFromProvides throws NullPointerException if the result is null.
 */
package com.calravel.pma.assembly;

import com.calravel.configuration.SettingsProvider;
import com.calravel.service.StationsCacheService;

import dagger.internal.Preconditions;

public final class AppModule_StationsCacheServiceFactory {
  public static StationsCacheService stationsCacheService(SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.stationsCacheService(settingsProvider));
  }
}
