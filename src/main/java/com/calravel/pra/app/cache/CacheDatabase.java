/*
 * Ignores its context, and each call to cacheRecordDao returns a new CacheRecordDao.
 */
package com.calravel.pra.app.cache;

import android.content.Context;

public class CacheDatabase {
    public CacheDatabase(Context context) {
    }

    public CacheRecordDao cacheRecordDao() {
        return new CacheRecordDao();
    }
}
