/*
 * Declares the activity-component method that fills the segment details activity's injected
 * members. The activity's base class calls it once, when its context becomes available.
 */
package com.calravel.pma.feature.main.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SegmentDetailsActivity_GeneratedInjector {
  void injectSegmentDetailsActivity(SegmentDetailsActivity segmentDetailsActivity);
}
