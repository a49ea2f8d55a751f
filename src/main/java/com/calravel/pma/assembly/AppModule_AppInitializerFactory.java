/*
 * Builds the AppInitializer from the startup hook set through AppModule.appInitializer, throwing
 * NullPointerException if that method returns null.
 */
package com.calravel.pma.assembly;

import com.calravel.App;
import com.calravel.pma.core.assembly.AppInitializer;
import com.calravel.pma.core.assembly.StartupHook;

import dagger.internal.Preconditions;

import java.util.Set;

public final class AppModule_AppInitializerFactory {
  public static AppInitializer appInitializer(Set<StartupHook<App>> hooks) {
    return Preconditions.checkNotNullFromProvides(AppModule.appInitializer(hooks));
  }
}
