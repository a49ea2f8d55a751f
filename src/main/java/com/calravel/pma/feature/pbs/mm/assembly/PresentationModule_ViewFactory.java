/*
 * Returns the activity as its screen View through the module. A null from the provider becomes a
 * NullPointerException here instead of an injected null.
 */
package com.calravel.pma.feature.pbs.mm.assembly;

import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;

import dagger.internal.Preconditions;

public final class PresentationModule_ViewFactory {
  public static ShowScreen.View view(PresentationModule instance, ShowActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.view(activity));
  }
}
