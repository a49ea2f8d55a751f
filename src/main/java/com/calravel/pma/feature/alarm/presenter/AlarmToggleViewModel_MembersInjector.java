/*
 * Assigns alarmService on an AlarmToggleViewModel; this works because the field is
 * package-visible, not private.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.data.AlarmService;

public final class AlarmToggleViewModel_MembersInjector {
  public static void injectAlarmService(AlarmToggleViewModel instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }
}
