/*
 * Assigns alarmService on a SleepTimerToggleViewModel; the field is package-visible, so this class
 * can set it.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

public final class SleepTimerToggleViewModel_MembersInjector {
  public static void injectAlarmService(SleepTimerToggleViewModel instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }
}
