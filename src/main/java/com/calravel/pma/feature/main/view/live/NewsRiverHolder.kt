package com.calravel.pma.feature.main.view.live

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calravel.pma.feature.main.view.NewsRiverPageView
import com.calravel.rbm.data.StationLayout

/** The station's news river page, as tall as the list: the river's cards, the station's other layouts atop. */
class NewsRiverHolder(parent: ViewGroup, private val holderContext: HolderContext) :
    Holder(NewsRiverPageView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }) {

    override fun update(item: ListItem<StationLayout>) {
        (itemView as NewsRiverPageView).updateWith(holderContext.station)
    }
}
