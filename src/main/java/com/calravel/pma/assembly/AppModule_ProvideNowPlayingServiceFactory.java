/*
 * Creates the NowPlayingService through AppModule from the given context; checkNotNullFromProvides
 * throws NullPointerException if the result is null.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;

import dagger.internal.Preconditions;

public final class AppModule_ProvideNowPlayingServiceFactory {
  public static NowPlayingService provideNowPlayingService(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideNowPlayingService(context));
  }
}
