/*
 * Entry point in each activity component through which Hilt injects a ShowActivity's fields.
 */
package com.calravel.pma.feature.pbs.mm.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ShowActivity_GeneratedInjector {
  void injectShowActivity(ShowActivity showActivity);
}
