/*
 * The fragment-component entry point through which Hilt injects the dependencies of a
 * TopicListFragment.
 */
package com.calravel.pma.feature.messaging.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TopicListFragment_GeneratedInjector {
  void injectTopicListFragment(TopicListFragment topicListFragment);
}
