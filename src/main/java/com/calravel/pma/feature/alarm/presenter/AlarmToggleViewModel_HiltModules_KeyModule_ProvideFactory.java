/*
 * Returns the key string from AlarmToggleViewModel_HiltModules.KeyModule, throwing
 * NullPointerException if it is null.
 */
package com.calravel.pma.feature.alarm.presenter;

import dagger.internal.Preconditions;

public final class AlarmToggleViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AlarmToggleViewModel_HiltModules.KeyModule.provide());
  }
}
