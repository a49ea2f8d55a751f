/*
 * Singleton-component module that answers every request for LivePlayerFactoryTypeGateway with one
 * shared LivePlayerFactoryTypeStorage.
 */
package com.calravel.pma.feature.player.assembly;

import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public interface PlayerModule {

    @Binds
    @Singleton
    LivePlayerFactoryTypeGateway bindPlayerTypeGateway(LivePlayerFactoryTypeStorage storage);
}
