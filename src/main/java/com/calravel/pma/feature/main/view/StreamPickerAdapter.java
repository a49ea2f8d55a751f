package com.calravel.pma.feature.main.view;

import com.calravel.App;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;

/** The stations (streams) to pick from, titled by name, or by their channel logo when there is one and names are not asked for. */
public class StreamPickerAdapter implements TabPageAdapter {
    private List<Station> stations;
    private final boolean useNames;
    private int selectedIndex;

    /** @return the news screen's picker: the app's stations by name, the one selected in Live first */
    public static StreamPickerAdapter getNewsInstance() {
        StreamPickerAdapter adapter = new StreamPickerAdapter(App.ctx().model().getStations(), true);
        adapter.selectedIndex = App.ctx().model().getLiveSelectedStationIndex();
        return adapter;
    }

    public StreamPickerAdapter(List<Station> stations, boolean useNames) {
        this.stations = stations;
        this.useNames = useNames;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setStations(List<Station> stations) {
        this.stations = new ArrayList<>(stations);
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
