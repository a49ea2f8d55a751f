/*
 * Returns the key module's string, and throws if it is null instead of handing null on.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Preconditions;

public final class AccountSettingsViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AccountSettingsViewModel_HiltModules.KeyModule.provide());
  }
}
