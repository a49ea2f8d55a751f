/*
 * A database type built from a context; AppModule keeps one app-wide instance.
 */
package com.calravel.pma.app.data.db;

import android.content.Context;

public class AppDatabase {
    public AppDatabase(Context context) {
    }
}
