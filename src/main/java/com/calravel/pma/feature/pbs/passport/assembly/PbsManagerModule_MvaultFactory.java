/*
 * Delegates to the module's static provider and throws NullPointerException if it returns null.
 * Caching of the instance happens in the component, not here.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import android.content.Context;

import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.internal.Preconditions;

public final class PbsManagerModule_MvaultFactory {
  public static MvaultImpl mvault(Context context) {
    return Preconditions.checkNotNullFromProvides(PbsManagerModule.mvault(context));
  }
}
