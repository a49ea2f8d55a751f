/*
 * Creates a new storage on every call through its empty injectable constructor.
 */
package com.calravel.pma.feature.player.data;

public final class LivePlayerFactoryTypeStorage_Factory {
  public static LivePlayerFactoryTypeStorage newInstance() {
    return new LivePlayerFactoryTypeStorage();
  }
}
