/*
 * Holds the selected station id in a shared flow that replays the latest id to each new collector.
 * With one replay slot and DROP_OLDEST, tryEmit never fails, and a new id replaces the old one.
 */
package com.calravel.pma.feature.main.data;

import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo;

import javax.inject.Inject;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public class SelectedChannelIdMem implements SelectedChannelIdRepo {
    private final MutableSharedFlow<Integer> updates = SharedFlowKt.MutableSharedFlow(1, 0, BufferOverflow.DROP_OLDEST);

    @Inject
    public SelectedChannelIdMem() {
    }

    @Override
    public Flow<Integer> getUpdates() {
        return updates;
    }

    @Override
    public void setSelectedChannelId(int stationId) {
        updates.tryEmit(stationId);
    }
}
