/*
 * Creates the UnderwritingManager through AppModule from the given context, throwing
 * NullPointerException if the result is null.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.component.UnderwritingManager;

import dagger.internal.Preconditions;

public final class AppModule_UnderwritingManagerFactory {
  public static UnderwritingManager underwritingManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.underwritingManager(context));
  }
}
