/*
 * Shows the articles of one news feed of one station. start puts the feed and station positions in
 * the intent. onCreate uses them to pick the station and feed from the model, fetches the feed's
 * articles off the main thread and lists their titles. Tapping a row opens that article's details
 * with the HTML template, and a failed fetch only shows a toast.
 */
package com.calravel.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.pma.feature.main.data.LiveFeeds
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.main.view.SegmentDetailsActivity.Companion.start
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URL

/** A category of the news: all the articles of one of a station's news feeds. A tap opens an article. */
class NewsCategoryActivity : BaseActivity() {
    /**
     * The pending fetch. It is disposed in onDestroy so that its result is not delivered to a
     * finished activity.
     */
    private var loading: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_category)
        // A missing extra falls back to position 0, which is the first station or the first feed.
        val station = model.stations[intent.getIntExtra(EXTRA_STATION_POSITION, 0)]
        val feed = station.newsFeeds[intent.getIntExtra(EXTRA_FEED_POSITION, 0)]
        title = feed.title
        val list = findViewById<ListView>(R.id.articles)
        // The fetch runs on the io scheduler. The !! turns a null result into an error, which the
        // error handler reports as a connection problem.
        loading = Single.fromCallable { LiveFeeds.fetchNews(URL(feed.url), null, 0, null, null)!! }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ segments ->
                list.adapter = ArrayAdapter(this, R.layout.item_segment, R.id.segment_title, segments.map { it.title })
                // A tapped position indexes segments directly, because the adapter's titles were
                // mapped from segments in the same order.
                list.setOnItemClickListener { _, _, position, _ ->
                    SegmentDetailsActivity.Arguments()
                        .also { it.segment = segments[position]; it.useHtmlTemplate = true }
                        .start(this)
                }
            }, { App.toast(R.string.news_connection_problem) })
    }

    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_FEED_POSITION = "feedPosition"
        private const val EXTRA_STATION_POSITION = "stationPosition"

        /**
         * JvmStatic lets Java callers write NewsCategoryActivity.start without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context, feedPosition: Int, stationPosition: Int) {
            context.startActivity(Intent(context, NewsCategoryActivity::class.java)
                .putExtra(EXTRA_FEED_POSITION, feedPosition)
                .putExtra(EXTRA_STATION_POSITION, stationPosition))
        }
    }
}
