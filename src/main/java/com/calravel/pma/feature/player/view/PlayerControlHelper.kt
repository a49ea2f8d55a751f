package com.calravel.pma.feature.player.view

import androidx.lifecycle.MutableLiveData
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station

/** State the player control panels share: the station queued to play live, the enqueued on-demand segment, prompts. */
object PlayerControlHelper {

    /** Keeps the player panel shown for on-demand content. */
    @JvmField
    val mForceOnDemandVisibility = MutableLiveData(false)

    /** A non-null value asks the panels to hide their prompt. */
    @JvmField
    val forceHidePrompt = MutableLiveData<Unit?>()

    /** The station selected while the player doesn't play it live: the one "play" starts. */
    private var tempStationForQueue: Station? = null

    /** The on-demand segment waiting for "play". */
    object Enqueuer {
        val enqueuedSegmentUpdates = MutableLiveData<Segment?>()

        fun getEnqueuedSegment(): Segment? = enqueuedSegmentUpdates.value
    }

    fun updatePlayerState(station: Station) {
        val player = App.getAudioService()
        val playingIt = player.isStarted && player.isLiveMode && player.station == station
        tempStationForQueue = if (playingIt) null else station
    }

    fun isTempStationForQueueSet(): Boolean = tempStationForQueue != null

    /** Switches a playing player to the queued station when the app is configured to. */
    fun autoplayIfNeeded() {
        if (Res.bool(R.bool.startLiveAudioWhenSwitchingAutomatically) && App.getAudioService().isPlaying) {
            playStationForQueue()
        }
    }

    fun playStationForQueue() {
        val station = tempStationForQueue ?: return
        tempStationForQueue = null
        App.getAudioService().playLive(station)
    }
}
