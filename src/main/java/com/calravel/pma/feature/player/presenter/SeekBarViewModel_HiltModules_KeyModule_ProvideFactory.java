/*
 * Returns the SeekBarViewModel key from KeyModule.provide, and throws if that provider ever
 * returns null.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Preconditions;

public final class SeekBarViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SeekBarViewModel_HiltModules.KeyModule.provide());
  }
}
