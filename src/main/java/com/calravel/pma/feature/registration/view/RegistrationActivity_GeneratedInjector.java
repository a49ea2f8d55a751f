/*
 * Hilt entry point on the activity component; Hilt_RegistrationActivity casts its generated
 * component to this interface to inject a RegistrationActivity.
 */
package com.calravel.pma.feature.registration.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface RegistrationActivity_GeneratedInjector {
  void injectRegistrationActivity(RegistrationActivity registrationActivity);
}
