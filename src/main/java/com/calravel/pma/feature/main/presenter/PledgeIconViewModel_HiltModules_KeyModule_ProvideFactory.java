/*
 * Returns the key string that PledgeIconViewModel_HiltModules.KeyModule provides, and Dagger
 * throws at once if that provider returns null.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Preconditions;

public final class PledgeIconViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PledgeIconViewModel_HiltModules.KeyModule.provide());
  }
}
