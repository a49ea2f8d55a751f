/*
 * Adds rewind within a live stream by replaying the stream URL shifted back a number of seconds.
 * Playback can step between today's schedule entries or seek freely. rewindShiftSeconds is the
 * offset from now to the chosen program start, and rewindSeekSeconds is the offset actually
 * played. Duration and position are derived from these offsets in milliseconds. Everything
 * requires a rewind-capable stream (isSgRewindReady). The schedule loads in the background when
 * live play starts, and next/previous do nothing until it arrives.
 */
package com.calravel.pra.player

import android.net.Uri
import android.os.AsyncTask
import com.calravel.App
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSources
import com.calravel.rbm.data.DateOfSchedule
import com.calravel.rbm.data.Schedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.Stream
import com.calravel.service.ProgramDataProvider
import com.calravel.service.StationsCacheService
import com.calravel.service.parseLocalTime
import com.calravel.utils.TimeUtils
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Date

class SgRewind(
    private val playerImpl: PlayerImpl,
    private val stationsCacheService: StationsCacheService
) {
    /**
     * Negative means behind live.
     */
    private var rewindSeekSeconds: Long = 0// rewindShiftSeconds + position seconds

    private var rewindShiftSeconds: Long = 0
    private var sgRewindSchedule: List<Schedule>? = null

    /**
     * Spans from the program start to now: a shift of -1800 s gives 1,800,000 ms.
     */
    val duration: Long?
        get() = if (!isSgRewindReady) null else -1000L * rewindShiftSeconds
    /**
     * Time since the program start: shift -1800 and seek -600 give 1,200,000 ms.
     */
    val position: Long?
        get() = if (!isSgRewindReady) null else -1000L * (rewindShiftSeconds - rewindSeekSeconds)
    val bufferDuration: Long?
        get() = duration

    private fun setRewindSeekSeconds(rewindSeekSeconds: Long) {
        // Callbacks get the new value, truncated to Int, before the field changes.
        playerImpl.mCallbacks.onSgRewindShiftChanged(rewindSeekSeconds.toInt())
        this.rewindSeekSeconds = rewindSeekSeconds
    }

    private val stream: Stream
        get() = playerImpl.stream!!
    private val station: Station
        get() = playerImpl.station!!
    private val isLiveMode: Boolean
        get() = playerImpl.isLiveMode

    fun onPlayerPlayLive() {
        if (isSgRewindReady) {
            loadScheduleAsync()
        }
    }

    fun onPlayerStop() {
        rewindShiftSeconds = 0
        setRewindSeekSeconds(0)
    }

    /**
     * Null when not applicable. Otherwise the first value is whether the player has started, and
     * the second is whether playback is behind live, so "next" can move forward.
     */
    fun onPlayerCanSgRewind(): Pair<Boolean, Boolean>? {
        return if (playerImpl.isOnDemandMode) {
            null
        } else if (isSgRewindReady) {
            Pair(playerImpl.isStarted, rewindSeekSeconds < 0)
        } else {
            null
        }
    }

    fun onPlayerPlaySgRewindNext() {
        assert(isLiveMode)
        // No shift means already live, so there is nothing later to jump to.
        if (rewindShiftSeconds == 0L) return
        val schedule = sgRewindSchedule
        if (schedule == null) {
            App.toast("Schedule is not loaded yet")?.show()
            return
        }
        // Comparisons use station-local times of day, matching schedule start times parsed without
        // dates.
        val now = DateOfSchedule.timeOf(station).toLocalTime()
        val rewindShiftTime = now.plusSeconds(rewindShiftSeconds)
        var next = schedule
            .firstOrNull { startLocalTime(it).isAfter(rewindShiftTime) }

        // if last segment, return to live mode
        if (next == null || startLocalTime(next).isAfter(now)) {
            next = null
        }

        // Example: now 10:00, next starts 09:30, so the shift becomes -1800.
        rewindShiftSeconds = next?.run {
            ChronoUnit.SECONDS.between(now, startLocalTime(this))
        } ?: 0L

        // The seek jumps to the program start, dropping any offset inside the program.
        setRewindSeekSeconds(rewindShiftSeconds)
        playShiftedUrl()
    }

    fun onPlayerPlaySgRewindPrev() {
        assert(isLiveMode)
        val schedule = sgRewindSchedule
        if (schedule == null) {
            App.toast("Schedule is not loaded yet")?.show()
            return
        }
        val now = DateOfSchedule.timeOf(station).toLocalTime()
        // The 5-second margin means pressing within 5 s of a program start goes to the earlier
        // program; later presses restart the current one.
        val rewindShiftTime = now.plusSeconds(rewindShiftSeconds).minusSeconds(5)
        val prev = schedule.findLast { startLocalTime(it).isBefore(rewindShiftTime) }
            ?: schedule.firstOrNull() ?: return
        rewindShiftSeconds = ChronoUnit.SECONDS.between(now, startLocalTime(prev))
        setRewindSeekSeconds(rewindShiftSeconds)
        playShiftedUrl()
    }

    private fun startLocalTime(s: Schedule): LocalTime {
        return parseLocalTime(s.startTime)
    }

    private fun loadScheduleAsync() {
        object : AsyncTask<Any?, Any?, Any?>() {
            override fun doInBackground(vararg params: Any?): Any? {
                loadSchedule()
                return null
            }
        }.execute()
    }

    internal fun loadSchedule() {
        val station = playerImpl.station ?: return
        val now = TimeUtils.getLocalTime(Date(), station.timeZone)
        val schedules = stationsCacheService.getLiveSchedule(station.id, now)
        // Order matters: next uses firstOrNull and previous uses findLast on this list.
        sgRewindSchedule = ProgramDataProvider.orderSchedules(schedules)
    }

    private val isSgRewindReady: Boolean
        /**
         * Player status
         */
        get() {
            val stream = playerImpl.stream
            return stream != null
                    && stream.isAudioEngineSgRewing
                    && isSgRewindUrl(stream.getUrl()!!)
        }

    private fun playShiftedUrl() {
        val player = playerImpl.playerLocal
        val url = stream.getUrl()!!
        // The URL asks for -rewindSeekSeconds seconds back, so a seek of -600 requests 600.
        val shiftedUrl = fixUrl(url, -rewindSeekSeconds, 20)
        val item = SbtMediaItem.from(Uri.parse(shiftedUrl))
        player.prepare(SbtMediaSources.of(item))
        player.setPlayWhenReady(true)
    }

    fun seek(posMs: Long): Boolean {
        if (!isSgRewindReady) return false // caught invalid state
        // posMs counts from the program start: 120000 ms with shift -1800 gives seek -1680 s.
        setRewindSeekSeconds(rewindShiftSeconds + posMs / 1000L)
        playShiftedUrl()
        return true
    }

    fun seekRelative(deltaMs: Long): Boolean {
        if (!isSgRewindReady) return false
        // Whole seconds of deltaMs are added, so -15000 moves 15 s further behind live.
        setRewindSeekSeconds(rewindSeekSeconds + deltaMs / 1000L)
        playShiftedUrl()
        return true
    }
}
