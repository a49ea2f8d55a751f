/*
 * A view model that Hilt's factory can create, given the selected-channel and configuration
 * repositories by injection.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.interactor.ConfigurationRepo;
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class PledgeIconViewModel extends ViewModel {
    @Inject
    public PledgeIconViewModel(SelectedChannelIdRepo selectedChannelIdRepo, ConfigurationRepo configurationRepo) {
    }
}
