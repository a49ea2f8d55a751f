package com.calravel.pma.feature.main.view

import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pra.player.Player
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    @Inject
    lateinit var pbsPassportManager: PbsPassportManager

    @Inject
    lateinit var player: Player
}
