/*
 * Creates an AlarmToggleViewModel from the use case only; alarmService stays null until the
 * members injector sets it.
 */
package com.calravel.pma.feature.alarm.presenter;

import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

public final class AlarmToggleViewModel_Factory {
  public static AlarmToggleViewModel newInstance(ChangeAlarmTimeUseCase changeAlarmTime) {
    return new AlarmToggleViewModel(changeAlarmTime);
  }
}
