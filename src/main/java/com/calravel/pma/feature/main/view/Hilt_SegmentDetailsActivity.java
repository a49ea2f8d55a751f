/*
 * Base class for the segment details activity. It injects the activity once, when the context
 * becomes available: it casts itself to the component holder and calls the activity injector on
 * the component.
 */
package com.calravel.pma.feature.main.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.calravel.app.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SegmentDetailsActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_SegmentDetailsActivity() {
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
    // The flag makes injection happen once, even if inject is called again after the listener has
    // run.
    if (!injected) {
      injected = true;
      ((SegmentDetailsActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSegmentDetailsActivity((SegmentDetailsActivity) UnsafeCasts.<Object>unsafeCast(this));
    }
  }
}
