package com.calravel.pma.feature.main.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.StationLayoutDisplayStyle

/** River cards (title and short description) of a feed's items; a category filter narrows them. */
class NewsRiverItemAdapter(
    private val segments: List<SegmentShortInfo>?,
    val displayStyle: StationLayoutDisplayStyle,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<NewsRiverItemAdapter.Holder>() {

    fun interface OnItemClickListener {
        fun onItemClick(info: SegmentShortInfo?)
    }

    private var shown: List<SegmentShortInfo> = segments.orEmpty()

    /** Show only the items of the category, or all of them for null. */
    fun filterByCategory(category: String?) {
        shown = segments.orEmpty().filter { category == null || it.categories.contains(category) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_segment, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val info = shown[position]
        holder.title.text = info.name
        // a feed's short description may be its HTML: shown as text, without the images' placeholders
        holder.subtitle.text = HtmlCompat.fromHtml(info.shortDescription.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
            .toString().replace("\uFFFC", "").trim()
        holder.itemView.setOnClickListener { onItemClickListener.onItemClick(info) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.segment_title)
        val subtitle: TextView = view.findViewById(R.id.segment_subtitle)
    }
}
