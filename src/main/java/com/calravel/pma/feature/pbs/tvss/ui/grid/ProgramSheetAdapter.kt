package com.calravel.pma.feature.pbs.tvss.ui.grid

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calravel.R
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing

/**
 * The grid's programme column of a feed (the call sign's channel): a row per listing with its title, striped even/odd.
 * Rows are of one height, so a listing's offset in the column is its index times that height.
 */
class ProgramSheetAdapter(
    private val parent: ViewGroup,
    callSign: String,
    channelId: String,
    private val listings: List<Listing>,
    stationId: Int
) {
    private val rowHeight = parent.resources.getDimensionPixelSize(R.dimen.pbs_grid_row_height)

    val count: Int
        get() = listings.size

    /** The programme on air now: the last one started, else the first. */
    val currentProgramIndex: Int
        get() = maxOf(0, listings.indexOfLast { !it.dateTime.isAfterNow })

    val currentProgramOffset: Int
        get() = currentProgramIndex * rowHeight

    /** Prime time: the first programme from 8 PM on, else the last one. */
    val primetimeOffset: Int
        get() {
            val index = listings.indexOfFirst { it.dateTime.hourOfDay >= PRIMETIME_HOUR }
            return (if (index < 0) listings.size - 1 else index) * rowHeight
        }

    fun getView(position: Int): View = TextView(parent.context).apply {
        text = listings[position].title
        setBackgroundColor(resources.getColor(
            if (position % 2 == 0) R.color.pbs_grid_even_list_item else R.color.pbs_grid_odd_list_item))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
    }

    companion object {
        private const val PRIMETIME_HOUR = 20
    }
}
