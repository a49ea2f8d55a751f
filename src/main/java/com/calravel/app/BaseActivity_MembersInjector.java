/*
 * Static setter that writes the injected AlarmService into BaseActivity's package-visible field.
 */
package com.calravel.app;

import com.calravel.pma.feature.alarm.data.AlarmService;

public final class BaseActivity_MembersInjector {
  public static void injectAlarmService(BaseActivity instance, AlarmService alarmService) {
    instance.alarmService = alarmService;
  }
}
