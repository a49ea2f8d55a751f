/*
 * Static helper that assigns an AlarmService to a StartupReceiver's field, storing the value
 * exactly as given.
 */
package com.calravel.pma.feature.alarm.view;

import com.calravel.pma.feature.alarm.data.AlarmService;

public final class StartupReceiver_MembersInjector {
  public static void injectAlarmService(StartupReceiver instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }
}
