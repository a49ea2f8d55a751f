package com.calravel.pma.feature.main.view.live;

import com.calravel.rbm.data.Station;

/** What the Live list's holders share: the station whose layouts they show. */
public class HolderContext {
    public final Station station;

    public HolderContext(Station station) {
        this.station = station;
    }
}
