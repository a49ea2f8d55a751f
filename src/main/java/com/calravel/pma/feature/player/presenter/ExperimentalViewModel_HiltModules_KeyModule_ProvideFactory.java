/*
 * Returns ExperimentalViewModel's key string from its KeyModule, throwing if the provider returns
 * null.
 */
package com.calravel.pma.feature.player.presenter;

import dagger.internal.Preconditions;

public final class ExperimentalViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ExperimentalViewModel_HiltModules.KeyModule.provide());
  }
}
