package com.calravel.pra.metrics

import com.calravel.model.StationLayouts
import com.calravel.rbm.data.StationLayout

/** The name of a station layout (a home-screen section) in analytics events. */
fun sectionName(layout: StationLayout): String = StationLayouts.getNameForAnalytic(layout)
