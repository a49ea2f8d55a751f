/*
 * Marker for navigation requests; each request class keys one handler in AppNavigation's map.
 */
package com.calravel.pma.app.navigation;

public interface NavigationRequest {
}
