package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pra.player.Player
import com.calravel.rbm.data.DisplayMethod
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.Underwriting
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * The segment details screen: the segment of its arguments, or the last episode of their program, shown as a
 * news river (a news-river link) or as a web page, with its station's sponsor. An on-demand program's episode plays
 * (with the program's segments queued after it), and the page follows the player to the next one.
 */
@HiltViewModel
class SegmentDetailsActivityViewModel @Inject constructor(private val player: Player) : ViewModel(), LifecycleObserver {

    sealed class Page(val segment: Segment) {
        class RssFeed(segment: Segment) : Page(segment)
        class WebView(segment: Segment) : Page(segment)
    }

    val loadingIndicator = MutableLiveData(false)
    val showPage = MutableLiveData<Page>()
    val segmentChanged = MutableLiveData<Segment?>()
    val ad = MutableLiveData<Underwriting?>()
    val error = MutableLiveData<Throwable?>()
    private var request: Disposable? = null
    private val playerCallback = object : Player.Callback {
        override fun onSwitchToOnDemand(segment: Segment) {
            segmentChanged.postValue(segment)
        }
    }

    init {
        player.addCallback(playerCallback)
    }

    fun load(arguments: SegmentDetailsActivity.Arguments) {
        val segment = arguments.segment
        if (segment != null) {
            show(segment)
            return
        }
        loadingIndicator.value = true
        request = Single.fromCallable { lastEpisode(arguments.programId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loadingIndicator.value = false }
            .subscribe(::show) { error.value = it }
    }

    private fun show(segment: Segment) {
        ad.value = station(segment)?.underwritings?.firstOrNull()
        val program = segment.program
        if (program != null && program.id != 0 && segment.hasAudio()) {
            player.playOnDemandSegment(segment, program, program.programLogo, true)
        }
        showPage.value = if (segment.displayMethod == DisplayMethod.IN_NEWS_RIVER_LINK) {
            Page.RssFeed(segment)
        } else {
            Page.WebView(segment)
        }
    }

    // the newest episode aired from a month ago to today
    private fun lastEpisode(programId: Int): Segment {
        val monthAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time
        val program = App.getStationsService().getOnDemandProgramSegments(programId, monthAgo, Date())
        val last = program?.segments?.maxByOrNull { it.airDate ?: Date(0) }
        return checkNotNull(last) { "Program $programId has no episode" }.also { it.program = program }
    }

    // the station the segment was opened from, else the player's, else the one chosen for live listening
    private fun station(segment: Segment): Station? =
        App.getStationsService().getStationFromMemOrNull(segment.extras().stationId)
            ?: player.station ?: App.ctx()?.model()?.liveSelectedStation

    override fun onCleared() {
        player.removeCallback(playerCallback)
        request?.dispose()
    }
}
