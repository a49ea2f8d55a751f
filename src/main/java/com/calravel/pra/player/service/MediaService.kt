/*
 * Serves the app's media session and browsable tree to browser clients and hands each request to
 * the injected MediaSessionHelper. The session token is published in onCreate, media-button
 * intents go to the session, and the levels of the tree are built off the main thread.
 */
package com.calravel.pra.player.service

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/** The media browser (Android Auto): the app's media session and the tree of stations and on-demand programs. */
@AndroidEntryPoint
class MediaService : Hilt_MediaService() {

    @Inject
    lateinit var mediaSessionHelper: MediaSessionHelper

    override fun onCreate() {
        // Injection runs here first, so mediaSessionHelper is set before its token is read.
        super.onCreate()
        sessionToken = mediaSessionHelper.sessionToken
    }

    /** The notification's and the headset's media buttons, handed to the session. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(mediaSessionHelper.session, intent)
        // Not sticky: once the system kills the service, it is not recreated unless new start
        // requests are pending.
        return START_NOT_STICKY
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) =
        BrowserRoot(MediaSessionHelper.root(), null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Detaching lets the result be sent later: the children are built on an io thread and sent
        // on the main thread, and a failure sends null instead of a list.
        result.detach()
        Single.fromCallable { mediaSessionHelper.children(parentId).toMutableList() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result::sendResult) { result.sendResult(null) }
    }
}
