/*
 * Builds AppNavigation from the map of request class to handler via AppModule.appNavigation;
 * checkNotNullFromProvides turns a null result into a NullPointerException because the binding is
 * not nullable.
 */
package com.calravel.pma.assembly;

import com.calravel.pma.app.navigation.AppNavigation;
import com.calravel.pma.app.navigation.NavigationHandler;
import com.calravel.pma.app.navigation.NavigationRequest;

import dagger.internal.Preconditions;

import java.util.Map;

public final class AppModule_AppNavigationFactory {
  public static AppNavigation appNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
    return Preconditions.checkNotNullFromProvides(AppModule.appNavigation(handlers));
  }
}
