/*
 * Builds the presenter through the module instance, turning a null result from the provider into a
 * NullPointerException.
 */
package com.calravel.pma.feature.pbs.mm.assembly;

import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;

import dagger.internal.Preconditions;

public final class PresentationModule_PresenterFactory {
  public static ShowScreen.Presenter presenter(PresentationModule instance, ShowScreen.View view) {
    return Preconditions.checkNotNullFromProvides(instance.presenter(view));
  }
}
