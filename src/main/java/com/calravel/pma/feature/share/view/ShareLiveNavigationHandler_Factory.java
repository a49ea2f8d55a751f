/*
 * Builds the handler directly for Dagger's generated code, since the constructor takes no
 * dependencies.
 */
package com.calravel.pma.feature.share.view;

public final class ShareLiveNavigationHandler_Factory {
  public static ShareLiveNavigationHandler newInstance() {
    return new ShareLiveNavigationHandler();
  }
}
