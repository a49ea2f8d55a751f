package com.calravel.pma.feature.main.data;

import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import javax.inject.Inject;

public class SelectedChannelIdMem implements SelectedChannelIdRepo {
    @Inject
    public SelectedChannelIdMem() {
    }
}
