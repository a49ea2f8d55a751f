/*
 * Returns the key string that SegmentDetailsRssViewModel_HiltModules.KeyModule provides, and
 * Dagger throws at once if that provider returns null.
 */
package com.calravel.pma.feature.main.presenter;

import dagger.internal.Preconditions;

public final class SegmentDetailsRssViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SegmentDetailsRssViewModel_HiltModules.KeyModule.provide());
  }
}
