package com.calravel.pma.feature.share.view;

/**
 * Builds the handler directly for Dagger's generated code, since the constructor takes no
 * dependencies.
 */
public final class ShareVideoNavigationHandler_Factory {
  public static ShareVideoNavigationHandler newInstance() {
    return new ShareVideoNavigationHandler();
  }
}
