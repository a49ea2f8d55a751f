/*
 * A Hilt view model for the alarm toggle, built with a ChangeAlarmTimeUseCase.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.alarm.data.AlarmService;
import com.calravel.pma.feature.alarm.interactor.ChangeAlarmTimeUseCase;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class AlarmToggleViewModel extends ViewModel {
    /**
     * Field-injected after the constructor returns, so the field is still null inside the
     * constructor.
     */
    @Inject AlarmService alarmService;

    @Inject
    public AlarmToggleViewModel(ChangeAlarmTimeUseCase changeAlarmTime) {
    }
}
