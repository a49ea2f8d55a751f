/*
 * Binds a layout row by setting its title at once, then reading the layout's feed off the main
 * thread, caching each entry as a segment and laying out one tile per segment. shown marks the
 * layout whose feed was last requested and request holds the read in flight. A rebind with the
 * same layout object keeps its tiles, and a different layout disposes the earlier read before
 * starting its own.
 */
package com.calravel.pma.feature.main.view.live

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.calravel.App
import com.calravel.R
import com.calravel.pma.app.navigation.handleSegmentClick
import com.calravel.pma.feature.main.data.LiveFeeds
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.StationLayout
import com.nostra13.universalimageloader.core.ImageLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.net.URL

/** A layout's feed as a row of tiles under the layout's title; a tile opens its segment. */
class RssHolder(parent: ViewGroup) : Holder(R.layout.station_layout_rss, parent) {
    private val title: TextView = ViewCompat.requireViewById(itemView, R.id.title)
    private val tiles: LinearLayout = ViewCompat.requireViewById(itemView, R.id.tiles)
    private var shown: StationLayout? = null
    private var request: Disposable? = null

    override fun update(item: ListItem<StationLayout>) {
        val layout = item.value
        title.text = layout.headerTitle
        // When the object is the same or there is no feed, nothing is fetched and the tiles
        // already there stay.
        if (layout === shown || layout.feedUrl.isNullOrEmpty()) {
            return
        }
        shown = layout
        request?.dispose()
        request = Single.fromCallable {
            // A null read becomes an IOException, and its error path clears the tiles.
            LiveFeeds.fetchNews(URL(layout.feedUrl), null, 0, null, null)?.map { App.ctx().model().cacheSegment(it) }
                ?: throw IOException("Feed not read: ${layout.feedUrl}")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showTiles(layout, it) }, { tiles.removeAllViews() })
    }

    private fun showTiles(layout: StationLayout, infos: List<SegmentShortInfo>) {
        // Old tiles are removed first, so a reload replaces the row rather than adding to it.
        tiles.removeAllViews()
        infos.forEach { info ->
            tiles.addView(RssItem.create(itemView.context, layout, infos.size).apply {
                titleTextView.text = info.name
                categoryTextView.text = info.categories.firstOrNull()
                ImageLoader.getInstance().displayImage(info.imageUrl, thumbnailImageView)
                setOnClickListener { handleSegmentClick(context, layout, info) }
            })
        }
    }
}
