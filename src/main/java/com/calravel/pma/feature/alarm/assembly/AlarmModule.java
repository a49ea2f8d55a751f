/*
 * Binds AlarmService app-wide. As a @Singleton provider, providesAlarmService runs at most once
 * per component. Every injection gets that one instance, including those in the alarm and sleep
 * timer toggle view models.
 */
package com.calravel.pma.feature.alarm.assembly;

import android.content.Context;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public class AlarmModule {

    @Provides
    @Singleton
    static AlarmService providesAlarmService(@ApplicationContext Context context) {
        return new AlarmService(context);
    }
}
