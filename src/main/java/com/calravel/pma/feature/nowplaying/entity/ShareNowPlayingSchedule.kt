/*
 * Finds the program the live station airs now, by its schedule, and hands a callback a pair of
 * that name and the station's URL. With no live station, the callback gets (null, null) at once on
 * the calling thread. Otherwise the schedule is read on the io scheduler and the pair arrives on
 * the main thread, or (null, url) if reading throws.
 */
package com.calravel.pma.feature.nowplaying.entity

import android.util.Log
import com.calravel.App
import com.calravel.rbm.data.Station
import com.calravel.service.ProgramDataProvider
import com.calravel.service.parseLocalTime
import com.calravel.utils.TimeUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Date

/** The program on air at the live station by its schedule, for sharing: its name and the station's web page. */
object ShareNowPlayingSchedule {

    @JvmStatic
    fun get(callback: (Pair<String?, String?>) -> Unit) {
        val station = NowPlayingService.identifyLiveStation() ?: return callback(Pair(null, null))
        Single.fromCallable { Pair(programOnAir(station), station.url) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, {
                Log.w("ShareNowPlayingSchedule", "No program on air at $station", it)
                callback(Pair(null, station.url))
            })
    }

    private fun programOnAir(station: Station): String? {
        // Now in the station's time zone, so schedule start times are compared against the
        // station's clock, not the device's.
        val now = TimeUtils.getLocalTime(Date(), station.timeZone)
        val schedules = App.ctx().stationCacheService().getLiveSchedule(station.id, now)
        // Takes the last schedule, in orderSchedules' order, whose start is not after now. With
        // starts 06:00, 09:00 and 12:00 and now 10:30, it picks 09:00. If nothing has started yet,
        // the result is null.
        return ProgramDataProvider.orderSchedules(schedules)
            .lastOrNull { !parseLocalTime(it.startTime).isAfter(now.toLocalTime()) }?.programName
    }
}
