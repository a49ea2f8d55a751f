package com.calravel.pma.feature.main.interactor

import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.StationLayout

/** Gives a segment the display features its station layout overrides, as the layout's display method is. */
object DisplayFeatureResolver {

    @JvmStatic
    fun resolveDisplayFeatures(segment: Segment, stationLayout: StationLayout) {
        val overlay = stationLayout.elementOverlays.firstOrNull { it.isTypeSelectDisplayFeatures() } ?: return
        if (overlay.forceOverride || segment.displayFeatures.isEmpty()) {
            segment.displayFeatures = overlay.value.orEmpty()
                .split(',')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .toSet()
        }
    }
}
