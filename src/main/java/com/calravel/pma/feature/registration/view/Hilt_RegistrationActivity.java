/*
 * Base class through which Hilt injects the registration activity's fields. The constructor
 * registers a context-available listener. When the activity first gets its context, that listener
 * calls inject, which casts this activity to its generated component holder and asks the component
 * to inject the activity.
 */
package com.calravel.pma.feature.registration.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RegistrationActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_RegistrationActivity() {
    super();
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
    // The flag makes injection run once, even if inject is also called from elsewhere after the
    // listener.
    if (!injected) {
      injected = true;
      ((RegistrationActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRegistrationActivity((RegistrationActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
