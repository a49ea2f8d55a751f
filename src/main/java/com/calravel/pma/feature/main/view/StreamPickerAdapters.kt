package com.calravel.pma.feature.main.view

import com.calravel.rbm.data.Station

/** Picks among [stations] the one at [index] if it has news feeds, else any station that has them. */
fun StreamPickerAdapter.setAnyAvailable(stations: List<Station>, index: Int) {
    setStations(stations)
    val available = (listOf(index) + stations.indices).firstOrNull { it in stations.indices && stations[it].newsFeeds.isNotEmpty() }
    selectedIndex = available ?: 0
}

/** Selects the station at [position] if it has news feeds: @return it, else null. */
fun StreamPickerAdapter.getSelectedStation(position: Int): Station? {
    if (position !in 0 until count || get(position).newsFeeds.isEmpty()) {
        return null
    }
    selectedIndex = position
    return get(position)
}
