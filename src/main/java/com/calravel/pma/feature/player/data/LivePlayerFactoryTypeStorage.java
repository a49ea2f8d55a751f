package com.calravel.pma.feature.player.data;

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import javax.inject.Inject;

public class LivePlayerFactoryTypeStorage implements LivePlayerFactoryTypeGateway {
    private LivePlayerFactoryType type = LivePlayerFactoryType.EXO;

    @Inject
    public LivePlayerFactoryTypeStorage() {
    }

    @Override
    public LivePlayerFactoryType getType() {
        return type;
    }

    @Override
    public void setType(LivePlayerFactoryType type) {
        this.type = type;
    }
}
