/*
 * Handles a tap on an on-demand playlist row by stamping the program's view time, resolving the
 * tapped segment, handing a playlist to the audio service and opening segment details. A
 * non-Segment row falls back to the first listed segment. The audio service receives the whole
 * list only for auto-segue programs or the play-all row, and null otherwise.
 */
package com.calravel.activity

import android.widget.AdapterView
import android.view.View
import android.widget.Toast
import com.calravel.App
import com.calravel.R
import com.calravel.pma.feature.main.view.SegmentDetailsActivity
import com.calravel.pma.feature.main.view.ondemand.ProgramScreenMetricsBundle
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Segment
import com.calravel.refactoring.persistence.mem.MemoryStorage
import java.util.Date

class OnDemandPlaylistClickListener(
    private val program: Program,
    private val displayList: java.util.ArrayList<Segment>,
    private val playAllItemMarkerObject: String,
    private val metricsBundle: ProgramScreenMetricsBundle?
) :
    AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        val context = adapterView.context
        MemoryStorage.Daos.programViewDate.put(program.id, Date())
        val selectedItem = adapterView.adapter.getItem(position)
        val selectedSegmentClicked = selectedItem is Segment
        // Play-all needs both position 0 and a toString match with the marker, so a non-Segment
        // row elsewhere is not play-all.
        val playAllIsClicked =
            if (!selectedSegmentClicked) position == 0 && playAllItemMarkerObject.contentEquals(
                selectedItem.toString()
            ) else false
        // Any non-Segment row, play-all or not, falls back to the first displayed segment, and an
        // empty list gives null.
        val selectedSegment =
            if (selectedSegmentClicked) selectedItem as Segment? else displayList.firstOrNull()
        val programLogoUrl: String? = program.getProgramLogo()


        //if segue or play-all check enabled -> setup segment playlist
        val listOfSegments: java.util.ArrayList<Segment>? =
            if (!program.isAutoSegue && !playAllIsClicked) null else displayList
        // This runs before the null check, so the audio service gets its list or null even when no
        // screen opens.
        App.getAudioService().setSegments(listOfSegments, programLogoUrl)

        // no segment to show (e.g. empty playlist), ask the user to pick the program again
        if (selectedSegment == null) {
            Toast.makeText(
                context,
                R.string.segment_details_activity_please_reselect_the_program,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Station fields are copied into the segment's extras only when a metrics bundle was
        // supplied.
        if (metricsBundle != null) {
            val extras = selectedSegment.extras()
            extras.stationId = metricsBundle.stationId
            extras.stationName = metricsBundle.stationName
        }
        val arguments = SegmentDetailsActivity.Arguments()
        arguments.segment = selectedSegment

        val segmentText: String? = selectedSegment.segmentDescription
        // A null, empty or whitespace-only description turns the HTML template off.
        arguments.useHtmlTemplate = !segmentText.isNullOrBlank()
        with(SegmentDetailsActivity) { arguments.start(context) }
    }
}
