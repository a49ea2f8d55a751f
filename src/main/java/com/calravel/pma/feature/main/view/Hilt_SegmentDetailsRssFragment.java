/*
 * Base class for the segment details RSS fragment. It injects the fragment on attach and gives its
 * view models the Hilt factory. The component manager is created on first use and shared
 * afterwards, and members are injected only on the first attach.
 */
package com.calravel.pma.feature.main.view;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SegmentDetailsRssFragment extends Fragment implements GeneratedComponentManagerHolder {
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_SegmentDetailsRssFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking: with the volatile field and the lock, only one manager is created
    // even when two threads race here.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // A fragment can be attached again after a detach, and this flag keeps its members from being
    // injected a second time.
    if (!injected) {
      injected = true;
      ((SegmentDetailsRssFragment_GeneratedInjector) this.generatedComponent()).injectSegmentDetailsRssFragment(UnsafeCasts.<SegmentDetailsRssFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The default factory is wrapped so that Hilt builds view models with injected constructors
    // and falls back to the default for others.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
