/*
 * Assigns a MediaSessionHelper directly to a MediaService's field, the only member it injects.
 */
package com.calravel.pra.player.service;

public final class MediaService_MembersInjector {
  public static void injectMediaSessionHelper(MediaService instance, MediaSessionHelper mediaSessionHelper) {
    instance.mediaSessionHelper = mediaSessionHelper;
  }
}
