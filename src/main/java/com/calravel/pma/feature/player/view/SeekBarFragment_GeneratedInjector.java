/*
 * Hilt entry point on the fragment component, through which the generated code injects a
 * SeekBarFragment's fields.
 */
package com.calravel.pma.feature.player.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SeekBarFragment_GeneratedInjector {
  void injectSeekBarFragment(SeekBarFragment seekBarFragment);
}
