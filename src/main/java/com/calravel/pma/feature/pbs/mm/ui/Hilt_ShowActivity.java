/*
 * Base activity that has Hilt inject ShowActivity's fields once its context exists. The
 * constructor registers a context listener, and inject() reaches the component this activity holds
 * and hands the instance to its ShowActivity injector.
 */
package com.calravel.pma.feature.pbs.mm.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ShowActivity extends BaseActivity {
  /**
   * Keeps the fields from being injected twice when inject() runs more than once.
   */
  private boolean injected = false;

  Hilt_ShowActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for the context, because the component is reached through the activity
    // itself.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting, so a nested call does nothing.
      injected = true;
      ((ShowActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectShowActivity((ShowActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
