/*
 * Entry point in the fragment component through which Hilt injects the members of a
 * SleepTimerToggleFragment when that fragment attaches to its activity.
 */
package com.calravel.pma.feature.alarm.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SleepTimerToggleFragment_GeneratedInjector {
  void injectSleepTimerToggleFragment(SleepTimerToggleFragment sleepTimerToggleFragment);
}
