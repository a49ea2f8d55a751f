/*
 * Entry point on the singleton component through which Hilt_App injects the App's fields.
 */
package com.calravel;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface App_GeneratedInjector {
  void injectApp(App app);
}
