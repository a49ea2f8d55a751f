/*
 * Base class that injects StartupReceiver through the application's component, reached from the
 * context passed to onReceive. Subclasses must call super.onReceive first (CallSuper) so their
 * fields are set before use.
 */
package com.calravel.pma.feature.alarm.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_StartupReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((StartupReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectStartupReceiver(UnsafeCasts.<StartupReceiver>unsafeCast(this));
          // Set only after injection succeeds, so an injection that throws is tried again on the
          // next broadcast.
          injected = true;
        }
      }
    }
  }
}
