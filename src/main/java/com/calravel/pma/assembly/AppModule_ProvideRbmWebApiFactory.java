/*
 * Creates the RbmWebApi through AppModule from the context and the registration model;
 * checkNotNullFromProvides throws NullPointerException on a null result.
 */
package com.calravel.pma.assembly;

import android.content.Context;

import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.api.RbmWebApi;

import dagger.internal.Preconditions;

public final class AppModule_ProvideRbmWebApiFactory {
  public static RbmWebApi provideRbmWebApi(Context context, RegistrationModelImpl registrationModel) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRbmWebApi(context, registrationModel));
  }
}
