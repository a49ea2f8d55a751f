package com.calravel.pma.feature.main.interactor;

import kotlinx.coroutines.flow.Flow;

public interface SelectedChannelIdRepo {
    /** The id of each station the user selects, the current one first. */
    Flow<Integer> getUpdates();

    void setSelectedChannelId(int stationId);
}
