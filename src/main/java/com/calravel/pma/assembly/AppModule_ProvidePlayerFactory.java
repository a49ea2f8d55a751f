/*
 * Returns the app's Player, which AppModule builds as a PlayerImpl from the context, uid provider
 * and stations cache; a null result throws NullPointerException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pra.player.Player;
import com.calravel.service.StationsCacheService;

import dagger.internal.Preconditions;

public final class AppModule_ProvidePlayerFactory {
  public static Player providePlayer(Context context, AppUidProvider uidProvider, StationsCacheService stationsCacheService) {
    return Preconditions.checkNotNullFromProvides(AppModule.providePlayer(context, uidProvider, stationsCacheService));
  }
}
