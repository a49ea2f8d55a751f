/*
 * Declares the single injection method the service component offers, through which
 * Hilt_MediaService fills a MediaService's fields.
 */
package com.calravel.pra.player.service;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface MediaService_GeneratedInjector {
  void injectMediaService(MediaService mediaService);
}
