package com.calravel.pra.player.service

import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MediaService : Hilt_MediaService() {

    @Inject
    lateinit var mediaSessionHelper: MediaSessionHelper

    override fun onBind(intent: Intent?): IBinder? = null
}
