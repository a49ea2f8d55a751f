/*
 * Installs NowPlayingLargeView's Injection entry point in Hilt's singleton component, so the view
 * can get app-wide bindings without constructor injection.
 */
package com.calravel.pma.feature.nowplaying.view;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@InstallIn(SingletonComponent.class)
@EntryPoint
public interface HiltWrapper_NowPlayingLargeView_Injection extends NowPlayingLargeView.Injection {
}
