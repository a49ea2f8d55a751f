/*
 * Returns the view model's key string from KeyModule, throwing if the provider returns null.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Preconditions;

public final class PlayerControlViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PlayerControlViewModel_HiltModules.KeyModule.provide());
  }
}
