/*
 * Entry point installed in the activity component whose single method injects the fields of a
 * ProgramDetailsActivity.
 */
package com.calravel.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ProgramDetailsActivity_GeneratedInjector {
  void injectProgramDetailsActivity(ProgramDetailsActivity programDetailsActivity);
}
