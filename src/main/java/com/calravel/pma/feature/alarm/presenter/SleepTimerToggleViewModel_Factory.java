/*
 * Creates a SleepTimerToggleViewModel; alarmService stays null until it is injected.
 */
package com.calravel.pma.feature.alarm.presenter;

public final class SleepTimerToggleViewModel_Factory {
  public static SleepTimerToggleViewModel newInstance() {
    return new SleepTimerToggleViewModel();
  }
}
