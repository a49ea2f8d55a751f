package com.calravel.pma.app.navigation

import android.content.Context
import com.calravel.App
import com.calravel.rbm.data.Navigation
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.StationLayout

/**
 * Opens the app section that a segment's (or its station layout's) navigation names, e.g. "Alarm",
 * instead of the segment's details. The main screen picks the section by that name.
 */
fun navigateOnSegmentClick(context: Context, navigation: Navigation, stationLayout: StationLayout, segment: Segment) {
    App.ctx()!!.navigation.router.navigate(context, navigation.value)
}
