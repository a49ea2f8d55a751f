/*
 * Creates the RbmApi through AppModule, throwing NullPointerException if that method returns null.
 */
package com.calravel.pma.assembly;

import com.calravel.rbm.RbmApi;

import dagger.internal.Preconditions;

public final class AppModule_ProvideRbmApiFactory {
  public static RbmApi provideRbmApi() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRbmApi());
  }
}
