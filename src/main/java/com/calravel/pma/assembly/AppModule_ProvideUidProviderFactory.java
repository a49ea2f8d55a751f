/*
 * Creates the AppUidProvider through AppModule from the given context, throwing
 * NullPointerException on a null result.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;

import dagger.internal.Preconditions;

public final class AppModule_ProvideUidProviderFactory {
  public static AppUidProvider provideUidProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideUidProvider(context));
  }
}
