/*
 * Carries no data, because its handler shares the segment the audio service holds.
 */
package com.calravel.pma.feature.share.presenter;

import com.calravel.pma.app.navigation.NavigationRequest;

public class ShareVideoNavigationRequest implements NavigationRequest {
}
