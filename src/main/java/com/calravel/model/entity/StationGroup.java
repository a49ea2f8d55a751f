package com.calravel.model.entity;

import com.calravel.rbm.data.Station;

import java.util.List;

/** The stations of the app's station group. */
public class StationGroup {
    private final List<Station> stations;

    public StationGroup(List<Station> stations) {
        this.stations = stations;
    }

    public List<Station> getStations() {
        return stations;
    }
}
