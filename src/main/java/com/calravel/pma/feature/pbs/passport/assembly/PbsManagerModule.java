/*
 * Singleton-component module that supplies one MvaultImpl for the whole app, built on the
 * application context.
 */
package com.calravel.pma.feature.pbs.passport.assembly;

import android.content.Context;

import com.calravel.pma.feature.pbs.passport.data.MvaultImpl;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public class PbsManagerModule {

    @Provides
    @Singleton
    static MvaultImpl mvault(@ApplicationContext Context context) {
        return new MvaultImpl(context);
    }
}
