/*
 * Returns the key string from SleepTimerToggleViewModel_HiltModules.KeyModule, throwing
 * NullPointerException if it is null.
 */
package com.calravel.pma.feature.alarm.presenter;

import dagger.internal.Preconditions;

public final class SleepTimerToggleViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SleepTimerToggleViewModel_HiltModules.KeyModule.provide());
  }
}
