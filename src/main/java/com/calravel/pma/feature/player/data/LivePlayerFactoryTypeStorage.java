package com.calravel.pma.feature.player.data;

import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import javax.inject.Inject;

public class LivePlayerFactoryTypeStorage implements LivePlayerFactoryTypeGateway {
    @Inject
    public LivePlayerFactoryTypeStorage() {
    }
}
