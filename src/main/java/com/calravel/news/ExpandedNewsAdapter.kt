/*
 * Adapts a list of news feeds to an expandable list. Each feed is a group shown as its title, and
 * its segments are child rows that show a title and a short description. Assigning newsFeeds
 * refreshes the list. Ids are positions, so they are reported as not stable.
 */
package com.calravel.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.calravel.R
import com.calravel.rbm.data.Segment

/** The news list: a group per feed, titled by it, whose children are its articles. */
class ExpandedNewsAdapter(private val context: Context, newsFeeds: List<NewsFeedModel>) : BaseExpandableListAdapter() {

    /**
     * Assigning a new list calls notifyDataSetChanged so that the list view reads the counts and
     * views again.
     */
    var newsFeeds: List<NewsFeedModel> = newsFeeds
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Whether a feed's title shows the arrow that leads to its category. */
    var isArrowShowed = false

    override fun getGroupCount(): Int = newsFeeds.size

    /**
     * A feed whose segments are null shows as a group with no children.
     */
    override fun getChildrenCount(groupPosition: Int): Int = newsFeeds[groupPosition].segments?.size ?: 0

    override fun getGroup(groupPosition: Int): NewsFeedModel = newsFeeds[groupPosition]

    /**
     * The !! depends on getChildrenCount having reported zero children for a feed with null
     * segments.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Segment = newsFeeds[groupPosition].segments!![childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused as the TextView from the platform's one-line item layout.
        // Otherwise that layout is inflated without attaching it to the parent.
        val view = convertView as TextView? ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_expandable_list_item_1, parent, false) as TextView
        val title = getGroup(groupPosition).title.orEmpty()
        // The arrow is appended after two spaces. For example, a title Sports shows as Sports, two
        // spaces and a right-pointing angle.
        view.text = if (isArrowShowed) "$title  \u203A" else title
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        // Recycled child rows are reused as they are, and only their two texts are set again.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_segment, parent, false)
        val segment = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.segment_title).text = segment.title
        view.findViewById<TextView>(R.id.segment_subtitle).text = segment.shortDescription
        return view
    }
}
