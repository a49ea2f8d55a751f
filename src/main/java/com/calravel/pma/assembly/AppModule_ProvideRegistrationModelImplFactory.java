/*
 * Creates the RegistrationModelImpl through AppModule from the RbmApi and SettingsProvider it is
 * given; checkNotNullFromProvides throws NullPointerException if the result is null.
 */
package com.calravel.pma.assembly;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.RbmApi;

import dagger.internal.Preconditions;

public final class AppModule_ProvideRegistrationModelImplFactory {
  public static RegistrationModelImpl provideRegistrationModelImpl(RbmApi rbmApi, SettingsProvider settingsProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.provideRegistrationModelImpl(rbmApi, settingsProvider));
  }
}
