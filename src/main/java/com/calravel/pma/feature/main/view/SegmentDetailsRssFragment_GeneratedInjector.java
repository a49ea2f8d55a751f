/*
 * Declares the fragment-component method that fills the segment details RSS fragment's injected
 * members. The fragment's base class calls it from inject on the first attach.
 */
package com.calravel.pma.feature.main.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SegmentDetailsRssFragment_GeneratedInjector {
  void injectSegmentDetailsRssFragment(SegmentDetailsRssFragment segmentDetailsRssFragment);
}
