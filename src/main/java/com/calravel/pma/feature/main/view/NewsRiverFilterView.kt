/*
 * Builds one tag view per category and keeps the tapped one as the selection. Each change goes to
 * the adapter given to setupListenersForFilterable, which narrows its items to that category, or
 * shows all of them for null. The adapter can be set before or after the tags, because it receives
 * the current selection as soon as it is set.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The river's filter panel: one tag per category; tapping a tag shows only its items, tapping it again all. */
class NewsRiverFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var filterable: NewsRiverItemAdapter? = null
    private var selected: String? = null

    fun setItems(tags: List<String>) {
        removeAllViews()
        selected = null
        for (tag in tags) {
            addView(TextView(context).apply {
                text = tag
                setPadding(16, 8, 16, 8)
                // Tapping the selected tag again clears the selection to null, while any other tag
                // replaces it.
                setOnClickListener { select(if (selected == tag) null else tag) }
            })
        }
        // With no tags the panel takes no space.
        visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setupListenersForFilterable(adapter: NewsRiverItemAdapter) {
        filterable = adapter
        adapter.filterByCategory(selected)
    }

    private fun select(tag: String?) {
        selected = tag
        for (i in 0 until childCount) {
            // Matched by text, so a null selection deselects every view, and two tags with the
            // same text are selected together.
            getChildAt(i).isSelected = (getChildAt(i) as TextView).text == tag
        }
        filterable?.filterByCategory(tag)
    }
}
