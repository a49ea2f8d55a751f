/*
 * A started, never-bound service that puts the app into the foreground with the playback
 * notification from the injected notification manager, or stops itself when that manager has no
 * notification.
 */
package com.calravel.pma

import android.content.Intent
import android.os.IBinder
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/** Keeps the app in the foreground while the player plays, with the playback notification. */
@AndroidEntryPoint
class ForegroundService : Hilt_ForegroundService() {

    @Inject
    lateinit var pmaMediaNotificationManager: PmaMediaNotificationManager

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = pmaMediaNotificationManager.notification
        if (notification == null) {
            stopSelf()
        } else {
            startForeground(PmaMediaNotificationManager.NOTIFICATION_ID, notification)
        }
        // Not sticky: if the system kills the service, it stays down until something starts it
        // again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
