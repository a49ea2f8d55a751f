/*
 * Returns the startup hook set from AppModule, which holds one ImageLoaderStartupHook; a null set
 * throws NullPointerException.
 */
package com.calravel.pma.assembly;

import com.calravel.App;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Preconditions;

import java.util.Set;

public final class AppModule_StartupHookSetFactory {
  public static Set<StartupHook<App>> startupHookSet() {
    return Preconditions.checkNotNullFromProvides(AppModule.startupHookSet());
  }
}
