/*
 * Injects ProgramDetailsActivity's dependencies once its context becomes available. The
 * constructor registers a listener that calls inject(), which gets the generated component through
 * this activity and passes the activity to that component's injector.
 */
package com.calravel.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_ProgramDetailsActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ProgramDetailsActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // The flag is set before injecting, so any later call, from the listener or elsewhere, does
    // nothing.
    if (!injected) {
      injected = true;
      ((ProgramDetailsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectProgramDetailsActivity(
          ((ProgramDetailsActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
