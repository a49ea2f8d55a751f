package com.calravel.pma.feature.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of tabs, one per station of its [adapter]. A tap first goes to the [OnTabClickListener], which may consume
 * it; otherwise the tab becomes the selected one and the [OnTabSelectListener] hears of it.
 */
class PagedTabsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun interface OnTabClickListener {
        fun onTabClick(position: Int): Boolean
    }

    fun interface OnTabSelectListener {
        fun onTabSelect(position: Int)
    }

    private var onTabClickListener: OnTabClickListener? = null
    private var onTabSelectListener: OnTabSelectListener? = null

    private var pageIndicator: View? = null

    var adapter: TabPageAdapter? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedTabIndex: Int = 0
        set(value) {
            field = value
            for (i in 0 until childCount) {
                getChildAt(i).isSelected = i == value
            }
        }

    var currentItem: Int
        get() = selectedTabIndex
        set(value) {
            selectedTabIndex = value
        }

    /** Shows the adapter's pages as tabs, and [pageIndicator] with them when there is more than one. */
    fun setDataAdapter(adapter: TabPageAdapter, pageIndicator: View?) {
        this.pageIndicator = pageIndicator
        this.adapter = adapter
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        onTabClickListener = listener
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        onTabSelectListener = listener
    }

    /** Rebuilds the tabs from the adapter. */
    fun notifyDataSetChanged() {
        removeAllViews()
        val adapter = adapter ?: return
        pageIndicator?.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
        for (position in 0 until adapter.count) {
            addView(TextView(context).apply {
                text = adapter.getPageTitle(position) ?: adapter.get(position).name
                isSelected = position == selectedTabIndex
                setOnClickListener { onTabTap(position) }
            })
        }
    }

    private fun onTabTap(position: Int) {
        if (onTabClickListener?.onTabClick(position) != true) {
            selectedTabIndex = position
            onTabSelectListener?.onTabSelect(position)
        }
    }
}
