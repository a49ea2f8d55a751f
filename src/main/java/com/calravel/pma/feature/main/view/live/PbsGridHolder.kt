package com.calravel.pma.feature.main.view.live

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.calravel.pma.feature.pbs.tvss.ui.grid.PbsScheduleGridStationLayoutView
import com.calravel.rbm.data.StationLayout

/**
 * The station's PBS schedule grid page: the listings of the layout's feed (the channel) at the station's
 * schedule-key (its call sign at the PBS TV schedule service), the station's other layouts atop.
 */
class PbsGridHolder(parent: ViewGroup, private val holderContext: HolderContext) :
    Holder(FrameLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }) {

    override fun update(item: ListItem<StationLayout>) {
        val station = holderContext.station
        val page = itemView as ViewGroup
        if (page.childCount == 0) {
            page.addView(PbsScheduleGridStationLayoutView(page.context, station.scheduleKey.orEmpty(),
                item.value.feedUrl.orEmpty(), station.id, station).view)
        }
    }
}
