/*
 * Loads a station's news-river feed off the main thread and publishes the results through LiveData
 * for the news page. loadScreen first publishes the station's other layouts. It then either
 * reports at once that the station has no river, or starts one Rx request. On the main thread,
 * that request's callbacks set the filter tags, the segment state and a reset scroll position.
 * Each call disposes the previous request, and onCleared disposes the last one.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.pma.feature.main.data.LiveFeeds
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.net.URL

/** A station's news page: its other layouts atop, and the items of its news-river layout's feed. */
class NewsRiverPageViewModel : ViewModel() {

    /** A load: running, failed with a message, or done with its value. */
    class State<T>(private val running: Boolean, private val error: String?, private val value: T?) {
        /**
         * doForRunning always runs its action with the running flag. The other two methods run
         * their action only when their part is non-null. All three return this same state, so
         * calls can be chained.
         */
        fun doForRunning(action: (Boolean) -> Unit): State<T> = also { action(running) }
        fun doIfFailure(action: (String) -> Unit): State<T> = also { error?.let(action) }
        fun doIfSuccess(action: (T) -> Unit): State<T> = also { value?.let(action) }
    }

    class Segments(val stationLayout: StationLayout, val shortInfos: List<SegmentShortInfo>?)

    private val segments = MutableLiveData<State<Segments>>()
    private val scrollPos = MutableLiveData<Int>()
    private val layouts = MutableLiveData<Pair<Station, List<StationLayout>>>()
    private val filter = MutableLiveData<List<String>>()
    private var request: Disposable? = null

    fun getSegments(): LiveData<State<Segments>> = segments

    fun getScrollPos(): LiveData<Int> = scrollPos

    fun getLayouts(): LiveData<Pair<Station, List<StationLayout>>> = layouts

    /** The filter panel's tags; empty when the feed asks for none. */
    fun getFilter(): LiveData<List<String>> = filter

    fun loadScreen(station: Station) {
        val river = station.findNewsRiver()
        // The comparison is by identity, so only the exact river object is left out. With no river
        // (null), every layout is kept.
        layouts.value = Pair(station, station.stationLayouts.filter { it !== river })
        // The earlier request is disposed before any new state is posted, so a slower earlier load
        // cannot overwrite this station's result.
        request?.dispose()
        if (river == null) {
            segments.value = State(false, "No news for ${station.name}", null)
            return
        }
        segments.value = State(true, null, null)
        // The header callback fills tags on the io thread before the callable returns, and the
        // success callback reads it afterwards on the main thread.
        var tags = listOf<String>()
        request = Single.fromCallable {
            LiveFeeds.fetchNews(URL(river.feedUrl), null, 0, null) { handler ->
                if (handler.feedDisplayFeatures.contains("FilterPanel")) {
                    tags = handler.feedFilterCriteria
                }
            }?.map { App.ctx().model().cacheSegment(it) }
                ?: throw IOException("Feed not read: ${river.feedUrl}")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ infos ->
                filter.value = tags
                // The river layout is paired with the short info of each cached feed item, in feed
                // order.
                segments.value = State(false, null, Segments(river, infos))
                // The list goes back to its top for each newly loaded feed.
                scrollPos.value = 0
            }, {
                // Every failure, including the IOException for an unread feed, shows this one
                // fixed message.
                segments.value = State(false, "Cannot load the news", null)
            })
    }

    override fun onCleared() {
        request?.dispose()
    }
}
