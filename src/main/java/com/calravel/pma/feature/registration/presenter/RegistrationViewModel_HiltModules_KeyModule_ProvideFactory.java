/*
 * Static helper that returns the view-model key from the Hilt key module, failing if that provider
 * returns null.
 */
package com.calravel.pma.feature.registration.presenter;

import dagger.internal.Preconditions;

public final class RegistrationViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RegistrationViewModel_HiltModules.KeyModule.provide());
  }
}
