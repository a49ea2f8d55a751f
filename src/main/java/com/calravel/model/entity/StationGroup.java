package com.calravel.model.entity;

import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations of the app's station group. A station may have channels (its station-channel-order lists their ids):
 * they are its children, and the stations that are nobody's channel are the first level.
 */
public class StationGroup {
    private final List<Station> stations;

    public StationGroup(List<Station> stations) {
        this.stations = stations;
    }

    public List<Station> getStations() {
        return stations;
    }

    public Station get(int index) {
        return stations.get(index);
    }

    public List<Station> getFirstLevelStations() {
        List<Station> firstLevel = new ArrayList<>();
        for (Station station : stations) {
            if (searchParent(station) == station) {
                firstLevel.add(station);
            }
        }
        return firstLevel;
    }

    /** @return the station whose channel this one is, else the station itself */
    public Station searchParent(Station station) {
        for (Station parent : stations) {
            if (parent != station && parent.getStationChannelOrder().contains(station.getId())) {
                return parent;
            }
        }
        return station;
    }

    /** @return the station's channels in their order, or just the station when it has none */
    public List<Station> getChildStationsFor(Station station) {
        List<Station> children = new ArrayList<>();
        for (int id : station.getStationChannelOrder()) {
            for (Station child : stations) {
                if (child.getId() == id) {
                    children.add(child);
                }
            }
        }
        if (children.isEmpty()) {
            children.add(station);
        }
        return children;
    }
}
