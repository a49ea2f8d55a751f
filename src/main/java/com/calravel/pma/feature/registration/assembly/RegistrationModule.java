/*
 * Binds the registration Interactor to InteractorImpl in the app-wide component. Neither this
 * binding nor InteractorImpl carries a scope, so each injection of Interactor builds a new
 * instance through InteractorImpl's injected constructor.
 */
package com.calravel.pma.feature.registration.assembly;

import com.calravel.pma.feature.registration.interactor.Interactor;
import com.calravel.pma.feature.registration.interactor.InteractorImpl;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public interface RegistrationModule {

    @Binds
    Interactor bindInteractor(InteractorImpl interactor);
}
