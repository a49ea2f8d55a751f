/*
 * Creates the CacheDatabase through AppModule from the given context; a null result throws
 * NullPointerException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pra.app.cache.CacheDatabase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideCacheDatabaseFactory {
  public static CacheDatabase provideCacheDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheDatabase(context));
  }
}
