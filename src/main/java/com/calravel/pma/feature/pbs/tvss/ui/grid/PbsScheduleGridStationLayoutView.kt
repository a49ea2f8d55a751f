/*
 * Shows one station's daily program grid. The init block ties the presentation-layer object's
 * observable outputs to the text and visibility of views in the inflated binding, then asks it to
 * load a schedule. Each Schedule passed to updateViews is filtered to pbsChannelId's listings,
 * which fill two parallel sheets: time rows and program rows. When the grid shows today, the
 * current program row is highlighted and scrolled to, and a scheduler job re-highlights when the
 * following listing starts. The last highlighted row is remembered so that its alternating row
 * color can be restored, and every scroll is posted through a main-looper handler.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid

import android.app.DatePickerDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Scheduler
import com.calravel.commons.lang.LangUtils
import com.calravel.databinding.PbsGridStationLayoutBinding
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.main.view.live.StationLayoutAdapter
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule
import com.calravel.pma.feature.pbs.tvss.ui.grid._refactoring.PbsGridPresentationLayerDraft
import com.calravel.rbm.data.Station
import org.joda.time.DateTime

class PbsScheduleGridStationLayoutView
constructor(
    private val context: Context,
    private val scheduleCallSign: String,
    private val pbsChannelId: String,
    private val stationId: Int,
    stationAtop: Station?
) {

    // smoothScrollTo posts through this handler, so a scroll runs on a later main-thread pass
    // rather than in the middle of adding rows.
    private val handler = Handler(Looper.getMainLooper())

    private val vb = PbsGridStationLayoutBinding.inflate(LayoutInflater.from(context))

    private val vm = PbsGridPresentationLayerDraft(stationId, scheduleCallSign)

    // Null until a non-empty schedule is shown, and reset to null for an empty one; readers of its
    // offsets return early through ?: when it is null.
    private var programSheetAdapter: ProgramSheetAdapter? = null

    private val highlightBgColor: Int

    private val evenBackgroundColor: Int

    private val oddBackgroundColor: Int

    // The row that last got highlightBgColor; its even or odd color is restored, by its index in
    // programSheet, before another row is highlighted.
    private var previousHighlightedView: View? = null

    val view: View
        get() = vb.getRoot()

    // Observers and colors are in place before loadSchedule, so a result delivered right away
    // finds both ready.
    init {
        vm.dateCaption.observeForever { vb.dateCaption.text = it }
        vm.showProgress.observeForever { vb.progressBar.visibility = if (it!!) View.VISIBLE else View.GONE }
        vm.showContent.observeForever { vb.scrollView.visibility = if (it!!) View.VISIBLE else View.GONE }
        vm.showEmpty.observeForever { vb.empty.empty.visibility = if (it!!) View.VISIBLE else View.GONE }
        vm.showDatePicker.observeForever { buildDatePicker(it!!).show() }
        vm.showErrorMsg.observeForever { showGenericError() }
        vm.updateViews.observeForever { updateViews(it!!) }
        val res = context.resources
        highlightBgColor = res.getColor(R.color.pbs_grid_current_program_highlight)
        evenBackgroundColor = res.getColor(R.color.pbs_grid_even_list_item)
        oddBackgroundColor = res.getColor(R.color.pbs_grid_odd_list_item)
        setupViews()
        vm.loadSchedule()
        // Station layouts are added above the grid only when a station is given.
        if (stationAtop != null) {
            val stationLayoutAdapter = StationLayoutAdapter(context, stationAtop, vm.getStationLayouts(stationAtop))
            stationLayoutAdapter.populateAtopOf(vb.stationLayouts, null)
        }
    }

    private fun buildDatePicker(date: DateTime): DatePickerDialog {
        // DatePickerDialog months are zero-based while Joda's monthOfYear runs 1..12, hence -1
        // going in and +1 coming back: March is 3 in Joda and 2 in the dialog. The picked day
        // loads at midnight.
        val dialog = DatePickerDialog(this.context, { view, year, month, dayOfMonth -> vm.loadSchedule(DateTime(year, month + 1, dayOfMonth, 0, 0)) }, date.year, date.monthOfYear - 1, date.dayOfMonth)

        return dialog
    }

    private fun setupViews() {
        vb.dateCaption.setOnClickListener { vm.onUserClickDateCaption() }
        vb.leftButton.setOnClickListener { vm.onUserClickLeftArrow() }
        vb.rightButton.setOnClickListener { vm.onUserClickRightArrow() }
        // Index 0 jumps to the current program and 1 to primetime; any other index does nothing.
        vb.navigationBar.setListener { index ->
            when (index) {
                0 -> highlightCurrentProgram()
                1 -> scrollToPrimetime()
            }
        }
    }

    private fun showGenericError() {
        App.toast(context.getString(R.string.pbs__schedule_failed_to_load_schedule))
    }

    // Both sheets are cleared first so that repeated loads don't stack rows. On empty listings
    // only the empty view is shown here.
    private fun updateViews(schedule: Schedule) {
        val listings = getListings(schedule)
        vb.timeSheet.removeAllViews()
        vb.programSheet.removeAllViews()
        if (LangUtils.isEmpty(listings)) {
            programSheetAdapter = null
            vb.empty.empty.visibility = View.VISIBLE
        } else {
            val timeSheetAdapter = TimeSheetAdapter(vb.timeSheet, listings)
            var i = 0
            val len = timeSheetAdapter.count
            while (i < len) {
                vb.timeSheet.addView(timeSheetAdapter.getView(i))
                i++
            }
            // Child i of programSheet is adapter view i, which highlightCurrentProgram relies on
            // when it passes currentProgramIndex to getChildAt.
            programSheetAdapter = ProgramSheetAdapter(vb.programSheet, scheduleCallSign, pbsChannelId, listings, stationId)
            i = 0
            val len2 = programSheetAdapter!!.count
            while (i < len2) {
                vb.programSheet.addView(programSheetAdapter!!.getView(i))
                i++
            }
            highlightCurrentProgram()

            // schedule switching to the following program first
            val indexOfCurrent = programSheetAdapter!!.currentProgramIndex
            // Example: current index 4 of 10 listings schedules a job at listing 5's start time;
            // when the current program is the last listing, no job is scheduled.
            val indexOfFollowing = indexOfCurrent + 1
            if (indexOfFollowing < listings.size) {
                val listingAtopFollowing = listings[indexOfFollowing]
                val dt = listingAtopFollowing.dateTime
                val millisAtopFollowing = dt.millis
                Scheduler.getDefault().scheduleAtTime(LiveFragment.SCHEDULER_TOKEN, {
                    // The date may have changed since scheduling, so the row is only
                    // re-highlighted if today is still shown.
                    if (vm.isToday()) {
                        highlightCurrentProgram()
                    }
                }, millisAtopFollowing)
            }
            vb.scrollView.visibility = View.VISIBLE
        }
    }

    private fun getListings(schedule: Schedule): List<Listing> {
        return schedule.searchFeedListingsByShortName(pbsChannelId)
    }

    private fun highlightCurrentProgram() {
        // On any other day there is no current program, so the grid scrolls to the top; with no
        // adapter nothing happens.
        if (vm.isToday()) {
            val indexOfCurrentProgram = programSheetAdapter?.currentProgramIndex ?: return
            if (previousHighlightedView != null) {
                // Even child indexes get evenBackgroundColor, so child 3 goes back to
                // oddBackgroundColor.
                previousHighlightedView!!.setBackgroundColor(if (vb.programSheet.indexOfChild(previousHighlightedView) % 2 == 0) evenBackgroundColor else oddBackgroundColor)
            }
            val viewOfHighlighted = vb.programSheet.getChildAt(indexOfCurrentProgram)
            viewOfHighlighted.setBackgroundColor(highlightBgColor)
            previousHighlightedView = viewOfHighlighted
            smoothScrollToCurrentProgram()
        } else {
            smoothScrollToTop()
        }
    }

    private fun scrollToPrimetime() {
        // Nothing scrolls until a non-empty schedule has created the adapter.
        smoothScrollTo(programSheetAdapter?.primetimeOffset ?: return)
    }

    private fun smoothScrollToTop() {
        smoothScrollTo(0)
    }

    private fun smoothScrollToCurrentProgram() {
        smoothScrollTo(programSheetAdapter!!.currentProgramOffset)
    }

    private fun smoothScrollTo(yPos: Int) {
        handler.post { vb.scrollView.smoothScrollTo(0, yPos) }
    }

    companion object {

        private val TAG = "PbsScheduleGrid"
    }
}
