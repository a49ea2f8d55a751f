/*
 * Returns the topic list view model's key from its Hilt key module and rejects a null.
 */
package com.calravel.pma.feature.messaging.presenter;

import dagger.internal.Preconditions;

public final class TopicListViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TopicListViewModel_HiltModules.KeyModule.provide());
  }
}
