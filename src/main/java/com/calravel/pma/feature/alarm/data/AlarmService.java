/*
 * A service built from a context; AlarmModule keeps one app-wide instance.
 */
package com.calravel.pma.feature.alarm.data;

import android.content.Context;

public class AlarmService {
    public AlarmService(Context context) {
    }
}
