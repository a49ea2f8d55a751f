/*
 * Fragment-component entry point through which Hilt injects a LiveFragment's fields;
 * Hilt_LiveFragment.inject casts the component to it.
 */
package com.calravel.pma.feature.main.view.live;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LiveFragment_GeneratedInjector {
  void injectLiveFragment(LiveFragment liveFragment);
}
