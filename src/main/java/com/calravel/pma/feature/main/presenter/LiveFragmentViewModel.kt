/*
 * Exposes the Live screen's station as LiveData, starting from the service's primary station. A
 * coroutine in viewModelScope, which ends with the view model, collects selected station ids. It
 * replaces the value only when the service holds that station in memory, so an unknown id keeps
 * the current station.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.rbm.data.Station
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The Live screen's station: the primary one until the tabs select another. */
@HiltViewModel
class LiveFragmentViewModel @Inject constructor(
    private val stationService: StationService,
    selectedChannelIdRepo: SelectedChannelIdRepo
) : ViewModel() {
    /**
     * Declared nullable, so it may start as null when the service has no primary station.
     */
    private val station = MutableLiveData<Station?>(stationService.primaryStation)

    init {
        viewModelScope.launch {
            // The repository's flow gives the current id first, so a selection made before this
            // view model existed takes effect at once.
            selectedChannelIdRepo.updates.collect { id ->
                stationService.getStationFromMemOrNull(id)?.let { station.value = it }
            }
        }
    }

    /** The station whose layouts the screen shows. */
    fun getStation(): LiveData<Station?> = station
}
