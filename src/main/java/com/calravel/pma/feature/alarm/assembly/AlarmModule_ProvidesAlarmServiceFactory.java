/*
 * Creates the AlarmService through AlarmModule from the given context, throwing
 * NullPointerException if the result is null.
 */
package com.calravel.pma.feature.alarm.assembly;

import android.content.Context;

import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.internal.Preconditions;

public final class AlarmModule_ProvidesAlarmServiceFactory {
  public static AlarmService providesAlarmService(Context context) {
    return Preconditions.checkNotNullFromProvides(AlarmModule.providesAlarmService(context));
  }
}
