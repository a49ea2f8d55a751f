/*
 * Builds a MediaSessionHelper by passing the context, player, station service and notification
 * manager straight to its constructor in that order. It keeps no state of its own.
 */
package com.calravel.pra.player.service;

import android.content.Context;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pra.player.Player;

public final class MediaSessionHelper_Factory {
  public static MediaSessionHelper newInstance(Context context, Player player, StationService stationService, PmaMediaNotificationManager notificationManager) {
    return new MediaSessionHelper(context, player, stationService, notificationManager);
  }
}
