package com.calravel.pma.feature.main.view.live

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calravel.pma.feature.nowplaying.view.PlaylistCenteredHolder
import com.calravel.pma.feature.nowplaying.view.PlaylistMediumHolder
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

/**
 * The Live list: the station's layouts, each in the holder of its display style. A station with a news river (or else
 * a schedule grid) shows that page alone, its page showing the other layouts atop.
 */
class LiveListAdapter(private val holderContext: HolderContext) : RecyclerView.Adapter<Holder>() {
    private val items = itemsOf(holderContext.station)

    override fun getItemCount() = items.size

    // a schedule grid is the list's page only (atop a news river it stays a row of its own style)
    override fun getItemViewType(position: Int) =
        if (items[position].value.isGridSchedule) TYPE_GRID_SCHEDULE else viewTypeOf(items[position].value)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHolder(parent, viewType, holderContext)

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.update(items[position])

    companion object {
        const val TYPE_CAROUSEL = 0
        const val TYPE_FAVORITES = 1
        const val TYPE_NEWS_RIVER = 2
        const val TYPE_GRID_SCHEDULE = 3
        const val TYPE_PLAYLIST_CENTERED = 4
        const val TYPE_PLAYLIST_MEDIUM = 5

        @JvmStatic
        fun itemsOf(station: Station?): List<ListItem<StationLayout>> {
            val page = station?.findNewsRiver() ?: station?.findGridSchedule()
            return (if (page != null) listOf(page) else station?.stationLayouts.orEmpty()).map { ListItem(it) }
        }

        @JvmStatic
        fun viewTypeOf(layout: StationLayout) = when {
            layout.isNewsRiver -> TYPE_NEWS_RIVER
            layout.isFavorites -> TYPE_FAVORITES
            layout.displayStyle.value == StationLayout.DISPLAY_STYLE_PLAYLIST_CENTERED -> TYPE_PLAYLIST_CENTERED
            layout.displayStyle.value == StationLayout.DISPLAY_STYLE_PLAYLIST_MEDIUM -> TYPE_PLAYLIST_MEDIUM
            else -> TYPE_CAROUSEL
        }

        @JvmStatic
        fun createHolder(parent: ViewGroup, viewType: Int, holderContext: HolderContext): Holder = when (viewType) {
            TYPE_NEWS_RIVER -> NewsRiverHolder(parent, holderContext)
            TYPE_FAVORITES -> FavoritesHolder(parent, holderContext)
            TYPE_GRID_SCHEDULE -> PbsGridHolder(parent, holderContext)
            TYPE_PLAYLIST_CENTERED -> PlaylistCenteredHolder(parent, holderContext)
            TYPE_PLAYLIST_MEDIUM -> PlaylistMediumHolder(parent, holderContext)
            else -> RssHolder(parent)
        }
    }
}
