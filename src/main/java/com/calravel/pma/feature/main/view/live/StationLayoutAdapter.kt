package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

/** A station's layouts as rows atop a page: each row is the layout's header title. */
class StationLayoutAdapter(
    private val context: Context,
    private val station: Station,
    private val layouts: List<StationLayout>
) : DefaultLifecycleObserver {

    /** Add one row per layout at the top of [parent], tagged with [marker]. */
    fun populateAtopOf(parent: ViewGroup, marker: Any?) {
        layouts.forEachIndexed { index, layout ->
            parent.addView(TextView(context).apply {
                text = layout.headerTitle
                tag = marker
            }, index)
        }
    }
}
