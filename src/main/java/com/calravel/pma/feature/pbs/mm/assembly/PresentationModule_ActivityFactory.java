/*
 * Calls the module's activity provider and throws NullPointerException if it returns null, as
 * Dagger does for every provides method.
 */
package com.calravel.pma.feature.pbs.mm.assembly;

import android.app.Activity;

import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;

import dagger.internal.Preconditions;

public final class PresentationModule_ActivityFactory {
  public static ShowActivity activity(PresentationModule instance, Activity activity) {
    return Preconditions.checkNotNullFromProvides(instance.activity(activity));
  }
}
