package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class ExperimentalViewModel extends ViewModel {
    @Inject
    public ExperimentalViewModel(ChangeLivePlayerUseCase changeLivePlayer) {
    }
}
