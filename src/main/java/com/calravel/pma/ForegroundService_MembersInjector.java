/*
 * Writes the notification manager into a ForegroundService's lateinit field; onStartCommand throws
 * if it runs before this assignment.
 */
package com.calravel.pma;

import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;

public final class ForegroundService_MembersInjector {
  public static void injectPmaMediaNotificationManager(ForegroundService instance, PmaMediaNotificationManager pmaMediaNotificationManager) {
    instance.pmaMediaNotificationManager = pmaMediaNotificationManager;
  }
}
