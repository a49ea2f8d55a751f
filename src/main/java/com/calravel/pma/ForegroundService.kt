package com.calravel.pma

import android.content.Intent
import android.os.IBinder
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ForegroundService : Hilt_ForegroundService() {

    @Inject
    lateinit var pmaMediaNotificationManager: PmaMediaNotificationManager

    override fun onBind(intent: Intent?): IBinder? = null
}
