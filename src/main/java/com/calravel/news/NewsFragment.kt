/*
 * Shows news for the station chosen in a tab indicator as an expandable list: each group is one of
 * the station's feeds and each child is a segment of that feed. Selecting a tab goes through
 * onTabSelect, reloadNews and updateNewsFeeds to downloadNextNewsFeed. That method starts one
 * DownloadNewsSegmentsTask, and the task's onPostExecute appends its feed to newsFeeds and calls
 * downloadNextNewsFeed again, so feeds download one after another. When the position passes the
 * last feed, the time is saved to preferences, the list is marked available and the refresh menu
 * item reappears.
 */
package com.calravel.news

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseFragment
import com.calravel.commons.android.util.Ui
import com.calravel.commons.lang.LangUtils
import com.calravel.databinding.FragmentNewsBinding
import com.calravel.pma.feature.main.data.LiveFeeds
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.main.view.SegmentDetailsActivity.Companion.start
import com.calravel.pma.feature.main.view.StreamPickerAdapter
import com.calravel.pma.feature.main.view.getSelectedStation
import com.calravel.pma.feature.main.view.setAnyAvailable
import com.calravel.rbm.data.Station
import com.calravel.rbm.impl.TimeUtils
import java.net.MalformedURLException
import java.net.URL

class NewsFragment : BaseFragment(), ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    /**
     * View binding; null from onDestroyView until the next onCreateView, so every later access
     * checks or asserts it.
     */
    private var vb: FragmentNewsBinding? = null

    /**
     * The single in-flight feed download; replaced for each feed and cancelled before a new pass
     * and in onDestroy.
     */
    private var downloadTask: AsyncTask<Void, Void, *>? = null
    private var expandedNewsAdapter: ExpandedNewsAdapter? = null
    /**
     * Set only once every feed of the current pass has arrived; it controls the refresh item's
     * visibility and whether onPostExecute pushes partial lists to the adapter.
     */
    private var mIsListDataAvailable = false
    /**
     * Index into mCurrentStation.newsFeeds of the next feed to download; reset to 0 at the start
     * of each pass.
     */
    private var mCurrentUpdatingNewsFeedPosition = 0
    private var mRefreshMenuItem: MenuItem? = null
    private var mSharedPreferences: SharedPreferences? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentNewsBinding.inflate(inflater, container, false).also { vb = it }.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val actionBar = this.actionBar
        LangUtils.assertion(actionBar != null, "action bar is null")
        actionBar!!.setTitle(R.string.menu_news_title)

        // Image loading is not paused during a normal scroll but is paused during a fling.
        mPauseListener = PauseOnScrollListener(
            ImageLoader.getInstance(), false, true)
        // newsFeeds is still the empty list from its initializer here, so the list starts empty.
        expandedNewsAdapter = ExpandedNewsAdapter(requireContext(), newsFeeds)

        LangUtils.assertion(vb != null, "What a terrible failure! Called in onActivityCreated")
        vb!!.newsList.setOnScrollListener(mPauseListener)
        vb!!.newsList.setAdapter(expandedNewsAdapter)
        vb!!.newsList.setOnChildClickListener(this)
        vb!!.newsList.setOnGroupClickListener(this)
        vb!!.newsList.visibility = View.VISIBLE
        vb!!.indicator.setDataAdapter(pickerAdapter, vb!!.pageIndicator)
        vb!!.indicator.setOnTabSelectListener { tab -> onTabSelect(tab) }
        vb!!.indicator.currentItem = pickerAdapter.selectedIndex
        Ui.setDisplaying(vb!!.indicator, pickerAdapter.count > 1)

        // Private preferences that keep only the time of the last completed download.
        mSharedPreferences = requireContext().getSharedPreferences("news", Context.MODE_PRIVATE)
        pickerAdapter.setAnyAvailable(App.ctx()!!.model().stations, App.ctx()!!.model().liveSelectedStationIndex)
        // Loads news for the preselected station at once rather than waiting for a tab selection.
        onTabSelect(pickerAdapter.selectedIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        vb = null
    }

    override fun onDestroy() {
        // A cancelled AsyncTask does not get onPostExecute, so the download chain stops here.
        downloadTask?.cancel(true)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears items already in the menu before inflating, so the refresh item is not added
        // twice.
        menu.clear()

        inflater.inflate(R.menu.news_menu, menu)

        val menuItem = menu.findItem(R.id.menu_refresh)


        val refreshButtonIcon = menuItem.icon!!
        // mutate() keeps the color filter on this drawable only, not on other users of the same
        // icon resource.
        refreshButtonIcon.mutate()
        refreshButtonIcon.setColorFilter(resources.getColor(R.color.actionbar_icons), PorterDuff.Mode.MULTIPLY)
        menuItem.icon = refreshButtonIcon

        // The refresh item stays hidden until a full download pass has finished.
        if (mIsListDataAvailable) {
            menuItem?.isVisible = true
        } else {
            menuItem.isVisible = false
        }

        mRefreshMenuItem = menuItem
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.menu_refresh) {
            updateNewsFeeds(true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (vb != null) {
            vb!!.indicator.notifyDataSetChanged()
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Despite the name, this hides the refresh item while downloads run; hideRefreshIndicator
     * shows it again.
     */
    private fun showRefreshIndicator() {
        if (activity != null && mRefreshMenuItem != null) {
            mRefreshMenuItem!!.isVisible = false
        }
    }

    private fun hideRefreshIndicator() {
        if (activity != null && mRefreshMenuItem != null) {
            mRefreshMenuItem!!.isVisible = true
        }
    }

    private var mCurrentStation: Station? = null

    private fun reloadNews(station: Station?) {
        // Reselecting the station already shown does nothing, so a repeated tab event does not
        // restart the downloads.
        if (mCurrentStation != null && mCurrentStation!!.id == station?.id) {
            return
        }
        if (vb != null) {
            vb!!.progressBar.visibility = View.VISIBLE
        }
        mCurrentStation = station
        if (station != null) {
            expandedNewsAdapter!!.newsFeeds = ArrayList()
            expandedNewsAdapter!!.notifyDataSetChanged()
            // The same under-25 check in onGroupClick decides whether tapping a group opens
            // NewsCategoryActivity; the arrow marks those groups.
            if (mCurrentStation!!.newsFeedsSegmentsToDisplay < 25) {
                expandedNewsAdapter!!.isArrowShowed = true
            }
        }
        showRefreshIndicator()
        updateNewsFeeds(true)
        // Cleared after starting the pass so each finished feed is pushed to the adapter as it
        // arrives.
        mIsListDataAvailable = false
    }

    private fun updateNewsFeeds(force: Boolean) {
        // Cancelling an unfinished task stops its onPostExecute, so the old chain cannot continue
        // into the new pass.
        if (downloadTask != null && downloadTask!!.status != AsyncTask.Status.FINISHED) {
            downloadTask!!.cancel(true)
        }

        val lastDownload = mSharedPreferences!!.getLong(LAST_NEWS_DOWNLOAD, 0)
        val now = System.currentTimeMillis()
        // A stored value of 0 means the first run always downloads; without force, a download 10
        // minutes ago is skipped and one 20 minutes ago is repeated.
        if (now - lastDownload > DOWNLOAD_INTERVAL_MILLIS || force) {
            // A fresh list for the new pass; the adapter keeps showing its old list until
            // downloadNextNewsFeed or onPostExecute hands it this one.
            newsFeeds = ArrayList<NewsFeedModel>()
            showRefreshIndicator()
            if (mRefreshMenuItem != null) {
                mRefreshMenuItem!!.isVisible = false
            }
            mCurrentUpdatingNewsFeedPosition = 0
            downloadNextNewsFeed()
        } else {
            if (vb != null) {
                vb!!.progressBar.visibility = View.GONE
            }
        }
    }

    private fun downloadNextNewsFeed() {
        // Once the fragment is detached the chain ends quietly, without saving a timestamp.
        if (activity == null) {
            return
        }
        // Each call handles one feed; the next call comes from that task's onPostExecute.
        if (mCurrentUpdatingNewsFeedPosition < mCurrentStation!!.newsFeeds.size) {
            val newsFeedModel = NewsFeedModel()
            newsFeedModel.title = mCurrentStation!!.newsFeeds[mCurrentUpdatingNewsFeedPosition].title
            newsFeedModel.url = mCurrentStation!!.newsFeeds[mCurrentUpdatingNewsFeedPosition].url
            downloadTask = DownloadNewsSegmentsTask(newsFeedModel, mCurrentStation!!)
            downloadTask!!.execute()
            // Incremented after starting the task; the task copies what it needs and does not read
            // this index.
            mCurrentUpdatingNewsFeedPosition++
        } else {
            // All feeds were downloaded
            val editor = mSharedPreferences!!.edit()
            editor.putLong(LAST_NEWS_DOWNLOAD, System.currentTimeMillis())
            // commit() writes synchronously, so the timestamp is stored before the list is shown.
            editor.commit()
            expandedNewsAdapter!!.newsFeeds = newsFeeds
            mIsListDataAvailable = true
            hideRefreshIndicator()
            if (vb != null) {
                vb!!.progressBar.visibility = View.GONE
            }
        }
    }

    override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
        val arguments = SegmentDetailsActivity.Arguments()
        // The group index picks the feed and the child index picks the segment within it.
        arguments.segment = expandedNewsAdapter?.let { it.newsFeeds[groupPosition].segments!![childPosition] }
        arguments.useHtmlTemplate = true
        arguments.start(v.context)

        return false
    }

    override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
        // Both branches return false, so the list also expands or collapses the group as usual.
        if (mCurrentStation!!.newsFeedsSegmentsToDisplay < 25) {
            val stationPosition = pickerAdapter.selectedIndex
            NewsCategoryActivity.start(v.context, groupPosition, stationPosition)
            return false
        }
        return false
    }

    /**
     * Fills the given feed model in the background; the segment limit is taken from the station
     * when the task is built.
     */
    private inner class DownloadNewsSegmentsTask(private val newsFeedModel: NewsFeedModel, station: Station) : AsyncTask<Void, Void, NewsFeedModel?>() {
        private val limit: Int

        override fun doInBackground(vararg unused: Void?): NewsFeedModel? {
            val feedUrl = newsFeedModel.url
            if (LangUtils.isNotEmpty(feedUrl)) {
                try {
                    // limit is the station's newsFeedsSegmentsToDisplay, which caps the segments
                    // fetched.
                    newsFeedModel.segments =
                        LiveFeeds.fetchNews(URL(feedUrl), null, 0, limit, null)
                } catch (e: MalformedURLException) {
                    Log.w(TAG, "Invalid feedUrl format $feedUrl", e)
                }
            } else {
                newsFeedModel.segments = null
            }
            // The result is unused; onPostExecute reads the filled newsFeedModel instead.
            return null
        }

        override fun onPostExecute(result: NewsFeedModel?) {
            if (vb != null) {
                // Each feed overwrites this visibility, so after a pass it reflects only the last
                // feed.
                Ui.setDisplaying(vb!!.connectionProblemLayout, newsFeedModel.segments == null)
            }
            // Builds an adapter if none exists, with the same arrow rule as reloadNews.
            if (expandedNewsAdapter == null) {
                expandedNewsAdapter = ExpandedNewsAdapter(requireContext(), newsFeeds)
                if (mCurrentStation!!.newsFeedsSegmentsToDisplay < 25) {
                    expandedNewsAdapter!!.isArrowShowed = true
                }
                if (vb != null) {
                    vb!!.newsList.setAdapter(expandedNewsAdapter)
                }
            }
            newsFeeds.add(newsFeedModel)
            // While the pass is running, the growing list is shown after each feed.
            if (!mIsListDataAvailable) {
                expandedNewsAdapter!!.newsFeeds = newsFeeds
                expandedNewsAdapter!!.notifyDataSetChanged()
            }
            // Continues the chain; after the last feed this call finishes the pass.
            downloadNextNewsFeed()
        }

        override fun onPreExecute() {}

        init {
            limit = station.newsFeedsSegmentsToDisplay
        }
    }

    private val pickerAdapter = StreamPickerAdapter.getNewsInstance()
    private var mPauseListener: PauseOnScrollListener? = null
    private var newsFeeds = ArrayList<NewsFeedModel>()

    private fun onTabSelect(position: Int) {
        val station = pickerAdapter.getSelectedStation(position)
        // With no station for the tab the current news stays on screen.
        if (station == null) {
            Log.w(TAG, "Can't select station for news")
            return
        }
        reloadNews(station)
    }

    companion object {
        const val TAG = "NewsActivity"
        /**
         * Minimum age of the last download before a non-forced update fetches again.
         */
        val DOWNLOAD_INTERVAL_MILLIS = TimeUtils.minutes(15)
        const val LAST_NEWS_DOWNLOAD = "lastNewsDownload"
    }
}
