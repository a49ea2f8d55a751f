package com.calravel.pma.feature.player.interactor;

import javax.inject.Inject;

public class ChangeLivePlayerUseCase {
    @Inject
    public ChangeLivePlayerUseCase(LivePlayerFactoryTypeGateway gateway) {
    }
}
