/*
 * Passes reads and changes of the live player type straight to the gateway. Through PlayerModule's
 * singleton binding, that gateway is the shared preferences-backed storage.
 */
package com.calravel.pma.feature.player.interactor;

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;

import javax.inject.Inject;

public class ChangeLivePlayerUseCase {
    private final LivePlayerFactoryTypeGateway gateway;

    @Inject
    public ChangeLivePlayerUseCase(LivePlayerFactoryTypeGateway gateway) {
        this.gateway = gateway;
    }

    public LivePlayerFactoryType current() {
        return gateway.getType();
    }

    public void change(LivePlayerFactoryType type) {
        gateway.setType(type);
    }
}
