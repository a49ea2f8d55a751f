/*
 * Hilt injects the alarmService field through the Hilt_StartupReceiver superclass; the field stays
 * unset until then.
 */
package com.calravel.pma.feature.alarm.view

import com.calravel.pma.feature.alarm.data.AlarmService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class StartupReceiver : Hilt_StartupReceiver() {

    @Inject
    lateinit var alarmService: AlarmService
}
