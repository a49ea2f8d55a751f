package com.calravel.pma.feature.main.view;

import com.calravel.rbm.data.Station;

import java.util.List;

/** The stations (streams) to pick from, titled by name, or by their channel logo when there is one and names are not asked for. */
public class StreamPickerAdapter {
    private final List<Station> stations;
    private final boolean useNames;

    public StreamPickerAdapter(List<Station> stations, boolean useNames) {
        this.stations = stations;
        this.useNames = useNames;
    }

    public int getCount() {
        return stations.size();
    }

    public Station get(int position) {
        return stations.get(position);
    }

    /** @return the station's name, or null when its logo stands for it */
    public String getPageTitle(int position) {
        Station station = get(position);
        return useNames || station.getChannelLogo() == null ? station.getName() : null;
    }
}
