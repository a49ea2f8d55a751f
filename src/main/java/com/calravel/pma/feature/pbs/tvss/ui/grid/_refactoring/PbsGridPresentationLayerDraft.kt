/*
 * Holds the PBS schedule grid's screen state as LiveData the view observes. loadSchedule sets the
 * day shown and posts its caption and the loading state. It then reads that day's schedule for the
 * call sign on the io scheduler, and on the main thread it posts either the content or the empty
 * state with the error. The arrows move the day by one and reload, while the caption click only
 * asks the view for a picker at the current day.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid._refactoring

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.connection.http.Httpx
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * The PBS schedule grid's state: the day shown, loaded from the PBS TV schedule service (setting pbs_tvss_base_url)
 * as the call sign's listings of that day.
 */
class PbsGridPresentationLayerDraft(stationId: Int, private val scheduleCallSign: String) {

    /**
     * Exposed as read-only LiveData; post() casts each one back to MutableLiveData, so every field
     * here must be created as one.
     */
    val dateCaption: LiveData<String> = MutableLiveData()
    val showProgress: LiveData<Boolean> = MutableLiveData()
    val showContent: LiveData<Boolean> = MutableLiveData()
    val showEmpty: LiveData<Boolean> = MutableLiveData()
    val showDatePicker: LiveData<DateTime> = MutableLiveData()
    val showErrorMsg: LiveData<Throwable> = MutableLiveData()
    val updateViews: LiveData<Schedule> = MutableLiveData()

    /**
     * Midnight of the shown day, so isToday can compare it with today's midnight for equality.
     */
    private var date = DateTime.now().withTimeAtStartOfDay()

    fun isToday(): Boolean = date == DateTime.now().withTimeAtStartOfDay()

    /** The station's layouts shown atop the grid: all but the grid. */
    fun getStationLayouts(station: Station): List<StationLayout> = station.stationLayouts.filter { !it.isGridSchedule }

    /**
     * With no argument it loads today; any time of day is cut to that day's midnight.
     */
    fun loadSchedule(day: DateTime = DateTime.now()) {
        date = day.withTimeAtStartOfDay()
        post(dateCaption, DateTimeFormat.forPattern("EEEE, MMMM d").print(date))
        post(showProgress, true)
        post(showContent, false)
        post(showEmpty, false)
        // The path is the base setting, the call sign, "/day/", the day as eight digits
        // year-month-day, and a closing slash.
        val url = Ctx.str(R.string.pbs_tvss_base_url) + scheduleCallSign + "/day/" +
            DateTimeFormat.forPattern("yyyyMMdd").print(date) + "/"
        Single.fromCallable {
            // A failed read becomes an IOException naming the URL, so it reaches the error
            // callback instead of a null result.
            val json = Httpx.getStringQuietly(url) ?: throw IOException("No schedule at $url")
            Gson().fromJson(json, Schedule::class.java)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ schedule ->
                post(showProgress, false)
                // Content shows only on success; the empty state stays hidden, as set before the
                // request.
                post(showContent, true)
                post(updateViews, schedule)
            }, { error ->
                post(showProgress, false)
                // On any failure, including unparsable JSON, the grid shows its empty state and
                // passes the error on for a message.
                post(showEmpty, true)
                post(showErrorMsg, error)
            })
    }

    fun onUserClickDateCaption() = post(showDatePicker, date)

    fun onUserClickLeftArrow() = loadSchedule(date.minusDays(1))

    fun onUserClickRightArrow() = loadSchedule(date.plusDays(1))

    /**
     * Sets the value directly, so it must run on the main thread; the request's callbacks observe
     * on the main thread for this reason.
     */
    private fun <T> post(data: LiveData<T>, value: T) {
        (data as MutableLiveData<T>).value = value
    }
}
