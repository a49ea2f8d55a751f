package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class LiveFragmentViewModel extends ViewModel {
    @Inject
    public LiveFragmentViewModel(StationService stationService, SelectedChannelIdRepo selectedChannelIdRepo) {
    }
}
