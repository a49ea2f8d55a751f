/*
 * Turns a PagedTabsView of first-level stations into a two-level station picker. The init block
 * selects the tab holding the parent of the initial station and registers this object for both tab
 * clicks and tab selections. A plain tab selection reports the first-level station itself. A click
 * on a tab with more than one child instead opens a dialog that lists the children through
 * StationPopupAdapter. Both paths end in performSelectStation, which notifies the listener,
 * remembers the id for the next popup's highlight and stores it in the SelectedChannelIdRepo taken
 * from the Hilt singleton component.
 */
package com.calravel.pma.feature.main.view

import android.app.AlertDialog
import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import com.google.common.base.Strings
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.core.getColorCompat
import com.calravel.commons.lang.LangUtils
import com.calravel.model.entity.StationGroup
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.rbm.data.Station
import com.calravel.utils.UrlUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.Locale

internal class NestedStationPickerController(
    stationIndicator: PagedTabsView,
    stationGroup: StationGroup,
    initialStationIndex: Int
) : PagedTabsView.OnTabClickListener, PagedTabsView.OnTabSelectListener {

    /**
     * Lets this class, which Hilt doesn't construct, reach the singleton SelectedChannelIdRepo
     * through EntryPointAccessors in performSelectStation.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface InjectionEntryPoint {

        fun injectChannelSelectionState(): SelectedChannelIdRepo
    }

    fun interface OnStationSelectListener {
        fun onStationSelect(station: Station)
    }

    /**
     * Adapter for the child-station popup, whose contents stay fixed. mSelectedId is the id of the
     * station to highlight.
     */
    internal class StationPopupAdapter(
        private val mContext: Context,
        private val mSelectedId: Long,
        children: List<Station>
    ) : StreamPickerAdapter(children, false), ListAdapter {

        private val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        private val mHighlightColor: Int = mContext.resources.getColor(
            R.color.stream_popup_current_item_highlight
        )

        override fun getItem(position: Int): Station {
            return get(position)
        }

        override fun getItemId(position: Int): Long {
            return getItem(position).id.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: mInflater.inflate(
                R.layout.stream_picker_popup_view, parent, false
            )
            val textView = view.findViewById<TextView>(R.id.textView)
            val imageView = view.findViewById<ImageView>(R.id.image)
            view.tag = position
            view.contentDescription = getItem(position).name
            // Compared as Long: the controller widens its Int id with toLong(), and getItemId
            // widens the station id the same way.
            val currentItemSelected = mSelectedId == getItemId(position)

            val station = getItem(position)
            val pageTitle = getPageTitle(position)
            val res = mContext.resources
            val title: String = Strings.nullToEmpty(pageTitle).trim()
            // A title made only of whitespace counts as blank, so that station falls back to its
            // logo. When text is shown, the untrimmed title is displayed.
            if (LangUtils.isNotEmpty(title)) {
                textView.text = pageTitle
                textView.visibility = View.VISIBLE
                // The current station's title is black and every other title is red.
                textView.setTextColor(res.getColor(if (currentItemSelected) R.color.black else R.color.red))
                imageView.visibility = View.INVISIBLE
            } else {
                textView.visibility = View.INVISIBLE
                val imageUrl = station.channelLogo
                if (imageUrl != null) {
                    // Prefer a bundled drawable named like the logo file, otherwise load it remotely
                    val imageName = UrlUtils.getImageName(imageUrl)
                    // Drawable names are lowercase, so the file name is lowercased with ROOT to
                    // keep the lookup independent of the device locale. getIdentifier returns 0
                    // when no such drawable exists.
                    val id = res.getIdentifier(imageName.lowercase(Locale.ROOT), "drawable", mContext.packageName)
                    if (id == 0) {
                        ImageLoader.getInstance().displayImage(imageUrl, imageView)
                    } else {
                        imageView.setImageResource(id)
                    }
                } else {
                    // a recycled row: not the previous station's logo
                    imageView.setImageDrawable(null)
                }
                // The background is set on every bind, so a recycled row doesn't keep another
                // station's highlight.
                imageView.setBackgroundColor(
                    if (currentItemSelected) mHighlightColor else Color.TRANSPARENT
                )
                imageView.visibility = View.VISIBLE
            }
            return view
        }

        override fun areAllItemsEnabled(): Boolean {
            return true
        }

        /**
         * Every row uses one layout, so any convertView can be reused for any position.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        /**
         * Ids are station ids, so each id stays tied to the same station.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Reports non-empty whatever the list holds; the popup is only opened for two or more
         * children.
         */
        override fun isEmpty(): Boolean {
            return false
        }

        override fun isEnabled(position: Int): Boolean {
            return true
        }

        /**
         * The list never changes while the popup is open, so observers are not kept and no change
         * is ever announced.
         */
        override fun registerDataSetObserver(observer: DataSetObserver) {
            // No-op.
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver) {
            // No-op.
        }
    }

    private val mStationIndicator: PagedTabsView
    private val mStationGroup: StationGroup
    private var mListener: OnStationSelectListener? = null
    /**
     * Id of the last station passed to performSelectStation; it is read when a popup is built, to
     * highlight that station. Starts at 0.
     */
    private var mSelectedId = 0

    init {
        val station = stationGroup.searchParent(
            stationGroup[initialStationIndex]
        )
        // The station found by searchParent is looked up among the first-level stations; indexOf
        // gives -1 when it isn't one of them.
        stationIndicator.selectedTabIndex = stationGroup.firstLevelStations.indexOf(station)
        stationIndicator.setOnTabClickListener(this)
        stationIndicator.setOnTabSelectListener(this)
        mStationIndicator = stationIndicator
        mStationGroup = stationGroup
    }

    /**
     * Returns true only when the popup was opened, i.e. the station has at least two children.
     * With zero or one child it returns false.
     */
    override fun onTabClick(position: Int): Boolean {
        val station = mStationGroup.firstLevelStations[position]
        val childStations = mStationGroup.getChildStationsFor(station)
        if (childStations.size > 1) {
            showChildrenPicker(position, childStations)
            return true
        }
        return false
    }

    /**
     * A direct tab selection reports the first-level station, not one of its children.
     */
    override fun onTabSelect(position: Int) {
        val station = mStationGroup.firstLevelStations[position]
        performSelectStation(station)
    }

    private fun showChildrenPicker(position: Int, stations: List<Station>) {
        val context = mStationIndicator.context

        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL

        // The container holds a 72dp title, then a 1dp divider, then the list filling the rest.
        container.addView(
            createTitle(context),
            ViewGroup.LayoutParams.MATCH_PARENT, Ui.dp2px(context, 72f)
        )

        container.addView(
            createDivider(context),
            ViewGroup.LayoutParams.MATCH_PARENT, Ui.dp2px(context, 1f)
        )

        val listView = createListView(context)
        container.addView(
            listView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // A new adapter is built for each popup, so it highlights whichever station was selected
        // last.
        val adapter = StationPopupAdapter(context, mSelectedId.toLong(), stations)
        listView.adapter = adapter

        val dialog: AlertDialog = AlertDialog.Builder(context)
            .setView(container).create()

        listView.setOnItemClickListener { _, _, adapterPosition, _ ->
            val station = adapter.getItem(adapterPosition)
            // The tab is moved to the parent's position before the child station is reported, and
            // notifyDataSetChanged redraws the tabs.
            mStationIndicator.selectedTabIndex = position
            mStationIndicator.notifyDataSetChanged()
            performSelectStation(station)
            dialog.dismiss()
        }

        dialog.show()

        val window: Window = dialog.window!!
        // Width comes from the stream_popup_width dimension; height wraps the content.
        window.setLayout(
            context.resources.getDimensionPixelOffset(R.dimen.stream_popup_width),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The listener is called before mSelectedId changes. The id is then written to the repo
     * fetched from the application's Hilt component, so other users of SelectedChannelIdRepo see
     * the choice.
     */
    fun performSelectStation(station: Station) {
        mListener?.onStationSelect(station)
        mSelectedId = station.id

        val applicationContext = App.ctx()!!
        EntryPointAccessors.fromApplication(applicationContext, InjectionEntryPoint::class.java)
            .injectChannelSelectionState().setSelectedChannelId(mSelectedId)
    }

    fun setListener(listener: OnStationSelectListener?) {
        mListener = listener
    }

    companion object {

        /**
         * Popup heading: 20dip centred text on the title background colour.
         */
        internal fun createTitle(context: Context): TextView {
            val res = context.resources
            return TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                setText(R.string.select_a_stream)
                setBackgroundColor(res.getColor(R.color.stream_popup_title_bg_mask))
                setTextColor(res.getColor(R.color.stream_popup_title_text))
                gravity = Gravity.CENTER
            }
        }

        internal fun createDivider(context: Context): View {
            val res = context.resources
            return View(context).apply {
                setBackgroundColor(res.getColor(R.color.stream_popup_title_divider))
            }
        }

        /**
         * The list draws 1dp dividers between rows in the item-divider colour.
         */
        internal fun createListView(context: Context): ListView {
            return ListView(context).apply {
                setBackgroundColor(context.getColorCompat(R.color.stream_popup_background))
                divider = ColorDrawable(context.getColorCompat(R.color.stream_popup_item_divider))
                dividerHeight = Ui.dp2px(context, 1f)
            }
        }
    }
}
