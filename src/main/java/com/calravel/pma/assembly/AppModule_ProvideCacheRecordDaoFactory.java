/*
 * Gets the cache record DAO from a CacheDatabase through AppModule; if cacheRecordDao() returns
 * null, this throws NullPointerException.
 */
package com.calravel.pma.assembly;

import com.calravel.pra.app.cache.CacheDatabase;
import com.calravel.pra.app.cache.CacheRecordDao;

import dagger.internal.Preconditions;

public final class AppModule_ProvideCacheRecordDaoFactory {
  public static CacheRecordDao provideCacheRecordDao(CacheDatabase cacheDatabase) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideCacheRecordDao(cacheDatabase));
  }
}
