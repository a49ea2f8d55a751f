/*
 * Gives MediaService its injected fields: onCreate injects before the browser service starts, and
 * the component manager behind the injection is built lazily on first use.
 */
package com.calravel.pra.player.service;

import androidx.media.MediaBrowserServiceCompat;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MediaService extends MediaBrowserServiceCompat implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager componentManager() {
    // The volatile field is checked twice, so only one thread builds the manager and the others
    // see it fully built.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // The flag limits injection to one run even if inject is called again; the casts hold only
    // when this object is a MediaService.
    if (!injected) {
      injected = true;
      ((MediaService_GeneratedInjector) this.generatedComponent()).injectMediaService(UnsafeCasts.<MediaService>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
