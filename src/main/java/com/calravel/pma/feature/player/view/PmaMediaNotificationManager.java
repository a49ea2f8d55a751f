/*
 * Keeps one playback notification in step with the player. Each update() call receives the media
 * session, the current metadata and the player. When the player is not started or has ended, it
 * removes the notification and stops ForegroundService. Otherwise it rebuilds the notification
 * with title, artist and a single play/pause action and posts it under a fixed id. The first build
 * while playing also starts ForegroundService. The notification and foreground fields carry this
 * state from one call to the next.
 */
package com.calravel.pma.feature.player.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.calravel.R;
import com.calravel.pma.ForegroundService;
import com.calravel.pra.player.Player;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The playback notification: what the player plays, with play/pause, while it plays or is paused. */
@Singleton
public class PmaMediaNotificationManager {
    /**
     * One id for every post, so each update replaces the same notification and cancel removes it.
     */
    public static final int NOTIFICATION_ID = 412;
    private static final String CHANNEL_ID = "playback";

    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Null while nothing is shown; update() also uses it to tell whether cleanup is needed.
     */
    private Notification notification;
    /**
     * True from starting ForegroundService until the notification is removed. A pause leaves it
     * set, so resuming does not start the service again.
     */
    private boolean foreground;

    @Inject
    public PmaMediaNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (API 26) on. Low importance keeps playback updates
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.playback_notification_channel), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** The notification shown now; null when none is. */
    public Notification getNotification() {
        return notification;
    }

    /** Shows the item (its metadata) while the player is started, in the foreground while it plays; else removes it. */
    public void update(MediaSessionCompat session, MediaMetadataCompat metadata, Player player) {
        final Intent service = new Intent(context, ForegroundService.class);
        // Cleanup runs only while a notification is shown, so repeated calls after stopping cancel
        // nothing and stop nothing.
        if (!player.isStarted() || player.getPlaybackState() == com.calravel.player.SbtPlayer.PlaybackState.ENDED) {
            if (notification != null) {
                notification = null;
                notificationManager.cancel(NOTIFICATION_ID);
                context.stopService(service);
                foreground = false;
            }
            return;
        }
        // playWhenReady, not actual output, so buffering counts as playing for the action and the
        // ongoing flag.
        final boolean playing = player.isPlayWhenReady();
        // Ongoing only while playing, so a paused notification can be dismissed. Compact view
        // shows action 0, the only action, which is play/pause. Without metadata, title and text
        // are left empty.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setContentText(metadata == null ? null : metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
                .setContentIntent(session.getController().getSessionActivity())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(playing)
                .addAction(playing ? R.drawable.ic_action_pause : R.drawable.ic_action_play,
                        context.getString(playing ? R.string.playback_pause : R.string.playback_play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY_PAUSE))
                .setStyle(new MediaStyle().setMediaSession(session.getSessionToken()).setShowActionsInCompactView(0));
        notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
        // Starts the service once per playing stretch. On Android 8 and later ContextCompat uses
        // startForegroundService, which expects the service to enter the foreground soon;
        // getNotification offers it the notification just posted.
        if (playing && !foreground) {
            foreground = true;
            ContextCompat.startForegroundService(context, service);
        }
    }
}
