package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;
import com.calravel.pra.player.Player;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class SeekBarViewModel extends ViewModel {
    @Inject
    public SeekBarViewModel(Player player, SelectedChannelIdRepo selectedChannelIdRepo,
            ConfigurationRepo configurationRepo) {
    }
}
