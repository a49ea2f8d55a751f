package com.calravel.pma.feature.pbs.tvss.ui.grid

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.R
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import org.joda.time.format.DateTimeFormat

/** The grid's time column: a row per listing with its start time, as high as the listing's row of programmes. */
class TimeSheetAdapter(private val parent: ViewGroup, private val listings: List<Listing>) {

    val count: Int
        get() = listings.size

    fun getView(position: Int): View = TextView(parent.context).apply {
        text = DateTimeFormat.forPattern("h:mm a").print(listings[position].dateTime)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.pbs_grid_row_height))
    }
}
