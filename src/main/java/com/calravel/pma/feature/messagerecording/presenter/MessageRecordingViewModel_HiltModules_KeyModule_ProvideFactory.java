/*
 * Returns the view model's key from its Hilt key module and fails if that provider yields null.
 */
package com.calravel.pma.feature.messagerecording.presenter;

import dagger.internal.Preconditions;

public final class MessageRecordingViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MessageRecordingViewModel_HiltModules.KeyModule.provide());
  }
}
