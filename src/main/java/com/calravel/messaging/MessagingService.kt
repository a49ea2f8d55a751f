/*
 * Receives cloud messages and shows each one as a notification that opens InitialActivity with the
 * message's data attached. A new token is passed on to the injected CloudMessaging. An incoming
 * message is converted to an Intent, and its title, body and extras go through createNotification,
 * which creates the channel first on every call.
 */
package com.calravel.messaging

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.calravel.commons.extension.android.app.PendingIntents
import com.calravel.pra.common.AppStrings
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MessagingService : Hilt_MessagingService() {

    @Inject
    lateinit var cloudMessaging: CloudMessaging

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only signals that the token changed; the token value itself is not passed on.
        cloudMessaging.onFcmNewToken()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        createNotification(applicationContext, remoteMessage)
    }

    companion object {
        internal val TAG = "MessagingService"
        const val CHANNEL_ID_NOTIFICATION = "com.calravel.pma.CLOUD_MESSAGING"

        @JvmStatic
        fun createNotificationChannel(context: Context) {

            // Notification channels exist only from API 26. On older versions the channel id given
            // to the builder is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    CHANNEL_ID_NOTIFICATION,
                    AppStrings.format(context.getString(R.string.messaging_service_channel_name)),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                val manager = context.getSystemService(NotificationManager::class.java)!!
                manager.createNotificationChannel(channel)
            }
        }


        internal fun createNotification(ctx: Context, remoteMessage: RemoteMessage) {
            val intent = remoteMessage.toIntent()

            createNotification(ctx, intent, remoteMessage.notification?.title, remoteMessage.notification?.body)
        }

        internal fun createNotification(ctx: Context, intent: Intent, title: String?, body: String?) {
            createNotificationChannel(ctx)

            // Only the extras of the message intent are copied onto this explicit intent; its
            // action is dropped. In the test notification, for example, just the "controls" extra
            // reaches InitialActivity.
            val openApp = Intent(ctx, InitialActivity::class.java)
                .putExtras(intent)

            val notification = NotificationCompat.Builder(ctx, CHANNEL_ID_NOTIFICATION)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(PendingIntents.getActivity(ctx, openApp, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build()

            val notificationManager = NotificationManagerCompat.from(ctx)
            // Every notification uses the fixed id 3, so a new message replaces the notification
            // still shown instead of adding another.
            notificationManager.notify(3, notification)

        }

        @JvmStatic
        fun createTestNotification(context: Context) {
            // ACTION_ANSWER is dropped when the extras are copied, so only the JSON in "controls"
            // matters here.
            val intent = Intent(Intent.ACTION_ANSWER)
                .putExtra("controls", "{\"selectNavigation\":\"Alarm\"}")

            createNotification(context, intent, "Open Alarm", "Test notification")
        }
    }
}
