/*
 * A use case that Hilt builds through its @Inject constructor, given the shared AlarmService.
 */
package com.calravel.pma.feature.alarm.interactor;

import com.calravel.pma.feature.alarm.data.AlarmService;

import javax.inject.Inject;

public class ChangeAlarmTimeUseCase {
    @Inject
    public ChangeAlarmTimeUseCase(AlarmService alarmService) {
    }
}
