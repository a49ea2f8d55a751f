/*
 * Creates the AppDatabase through AppModule from the given context; a null result throws
 * NullPointerException.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.app.data.db.AppDatabase;

import dagger.internal.Preconditions;

public final class AppModule_ProvideAppDatabaseFactory {
  public static AppDatabase provideAppDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideAppDatabase(context));
  }
}
