/*
 * Creates the SettingsProvider through AppModule from the given context, throwing
 * NullPointerException if the result is null.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;

import dagger.internal.Preconditions;

public final class AppModule_ProvideSettingsProviderFactory {
  public static SettingsProvider provideSettingsProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideSettingsProvider(context));
  }
}
