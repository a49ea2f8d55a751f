/*
 * Shows a station's news river: a filterable list of segment cards, with shortcut views for the
 * station's layouts placed above it. State comes from a NewsRiverPageViewModel scoped to the
 * hosting FragmentActivity, and updateWith asks it to load a station. Its LiveData drive the
 * progress bar, error text, card list, scroll position, filter items and shortcut layouts. The
 * view is its own LifecycleOwner. The shortcut adapter observes that lifecycle, which is paused
 * and resumed when the layouts are swapped and when the window's visibility changes.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.android.util.Ui
import com.calravel.databinding.ViewNewsRiverBinding
import com.calravel.pma.app.navigation.handleSegmentClick
import com.calravel.pma.feature.main.interactor.AiringState
import com.calravel.pma.feature.main.presenter.NewsRiverPageViewModel
import com.calravel.pma.feature.main.view.live.StationLayoutAdapter
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

class NewsRiverPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Inflating with this view as parent adds the layout's children directly to this LinearLayout.
     * The last two children are kept when shortcut views are replaced.
     */
    private val binding = ViewNewsRiverBinding.inflate(LayoutInflater.from(context), this@NewsRiverPageView)

    private val viewModel: NewsRiverPageViewModel

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    // Adapter of the static station layouts shown at the top; observes this view's lifecycle
    private var mStationLayoutAdapter: StationLayoutAdapter? = null

    companion object {

        /**
         * Marker passed to the adapter when populating the static station layouts.
         */
        private val MARKER_STATIC_STATION_LAYOUT = Any()

        /**
         * Create a [NewsRiverItemAdapter] whose item clicks open the segment, or show a
         * message if the segment isn't enabled.
         */
        @JvmStatic
        fun getArticleAdapter(
            context: Context?,
            stationLayout: StationLayout,
            segments: List<SegmentShortInfo>?
        ): NewsRiverItemAdapter {
            // A segment whose airing state is known and not ENABLED only shows a toast. Otherwise
            // handleSegmentClick runs, which needs a non-null context and segment.
            val onClick = NewsRiverItemAdapter.OnItemClickListener { shortInfo ->
                val state = shortInfo?.let { AiringState.airingState(it) }
                if (state != null && AiringState.ENABLED != state) {
                    App.toast(R.string.river_card_not_enabled_message)
                } else {
                    handleSegmentClick(context!!, stationLayout, shortInfo!!)
                }
            }
            return NewsRiverItemAdapter(
                segments, stationLayout.displayStyle.displayStyle, onClick
            )
        }
    }

    init {
        orientation = VERTICAL

        // A SRC colour filter makes the divider drawable draw in river_card_divider.
        binding.content.addItemDecoration(DividerItemDecoration(context, VERTICAL).also { dim ->
            dim.drawable!!.setColorFilter(resources.getColor(R.color.river_card_divider), PorterDuff.Mode.SRC)
        })
        binding.content.layoutManager = LinearLayoutManager(context)
        setBackgroundColor(resources.getColor(R.color.river_view_background))

        val activity = Ctx.fragmentActivity(context)
        // The ViewModel belongs to the activity, so every NewsRiverPageView in that activity
        // shares it. Its LiveData are observed with the activity's lifecycle, not this view's.
        viewModel = ViewModelProvider(activity).get(NewsRiverPageViewModel::class.java)
        viewModel.getSegments().observe(activity) {
            // Each segments result is routed by its state: running toggles the progress bar,
            // failure shows the message, and success installs the cards.
            it.doForRunning(::showProgress)
            .doIfFailure(::showError)
            .doIfSuccess(::setNewsRiverItems)
        }
        viewModel.getScrollPos().observe(activity) {
            binding.content.scrollToPosition(it)
        }
        viewModel.getLayouts().observe(activity) {
            showStaticStationLayouts(it.first, it.second)
        }
        viewModel.getFilter().observe(activity, binding.filter::setItems)
    }

    fun updateWith(station: Station?) {
        // The station must be non-null; a null throws here.
        viewModel.loadScreen(station!!)
    }

    /**
     * Forward window visibility changes to the lifecycle observed by the station-layout adapter.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Only VISIBLE and GONE move the lifecycle; INVISIBLE leaves it unchanged. Nothing happens
        // before the first shortcut adapter exists.
        when (visibility) {
            VISIBLE -> if (mStationLayoutAdapter != null) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            GONE -> if (mStationLayoutAdapter != null) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            }
        }
    }

    /**
     * Show or hide progress bar.
     */
    private fun showProgress(show: Boolean) {
        Ui.setDisplaying(binding.progressBar, show)
    }

    private fun setNewsRiverItems(riverItems: NewsRiverPageViewModel.Segments) {
        binding.empty.visibility = View.GONE
        binding.content.visibility = View.VISIBLE
        // Each result gets a new adapter, and the filter is rewired to it, so filtering acts on
        // the current list.
        val adapter = getArticleAdapter(context, riverItems.stationLayout, riverItems.shortInfos)
        binding.content.adapter = adapter
        binding.filter.setupListenersForFilterable(adapter)
    }

    /**
     * Show an error message.
     */
    private fun showError(errorMsg: String) {
        binding.empty.visibility = View.VISIBLE
        binding.empty.text = errorMsg
    }

    /**
     * Set up the station-layout shortcuts at the top.
     */
    private fun showStaticStationLayouts(station: Station, layouts: List<StationLayout>) {
        // Pausing first delivers ON_PAUSE to the old adapter before it is detached. The new
        // adapter, added to the paused registry, is brought up to that state, and the closing
        // ON_RESUME then reaches it.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        // This needs at least two children. For example, with two kept children and three shortcut
        // views, childCount is 5 and the views at indexes 0 to 2 are removed.
        removeViews(0, childCount - 2) // drop previously added layout views, keep the last two children
        mStationLayoutAdapter?.let(lifecycleRegistry::removeObserver)
        mStationLayoutAdapter = StationLayoutAdapter(context, station, layouts).also { adapter ->
            lifecycleRegistry.addObserver(adapter)
            adapter.populateAtopOf(this, MARKER_STATIC_STATION_LAYOUT)
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }
}
