/*
 * An entry point in the fragment component through which Hilt injects a MessageRecordingFragment's
 * dependencies.
 */
package com.calravel.pma.feature.messagerecording.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MessageRecordingFragment_GeneratedInjector {
  void injectMessageRecordingFragment(MessageRecordingFragment messageRecordingFragment);
}
