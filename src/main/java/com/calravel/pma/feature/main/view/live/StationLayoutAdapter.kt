package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

/** A station's layouts as rows atop a page, each in the Live list's holder of its display style. */
class StationLayoutAdapter(
    private val context: Context,
    private val station: Station,
    private val layouts: List<StationLayout>
) : DefaultLifecycleObserver {
    private val rows = ArrayList<Pair<Holder, ListItem<StationLayout>>>()

    /** Add one row per layout at the top of [parent], tagged with [marker]. */
    fun populateAtopOf(parent: ViewGroup, marker: Any?) {
        val holderContext = HolderContext(station)
        layouts.forEachIndexed { index, layout ->
            val holder = LiveListAdapter.createHolder(parent, LiveListAdapter.viewTypeOf(layout), holderContext)
            val item = ListItem(layout)
            holder.update(item)
            holder.itemView.tag = marker
            parent.addView(holder.itemView, index)
            rows.add(Pair(holder, item))
        }
    }

    /** The rows show their content again (the favorites chosen meanwhile). */
    override fun onResume(owner: LifecycleOwner) {
        rows.forEach { (holder, item) -> holder.update(item) }
    }
}
