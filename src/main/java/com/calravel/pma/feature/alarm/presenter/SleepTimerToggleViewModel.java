/*
 * A Hilt view model for the sleep timer toggle; its AlarmService arrives by field injection after
 * the no-argument constructor runs.
 */
package com.calravel.pma.feature.alarm.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class SleepTimerToggleViewModel extends ViewModel {
    @Inject AlarmService alarmService;

    @Inject
    public SleepTimerToggleViewModel() {
    }
}
