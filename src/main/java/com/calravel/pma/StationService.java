package com.calravel.pma;

import android.content.Context;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.api.StationGroupResponseConverter;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import retrofit2.Response;

public class StationService {

    public StationService(Context context, RbmWebApi rbmWebApi, SettingsProvider settingsProvider) {
    }

    /**
     * @return the station of a successful response, else nothing
     */
    public static Maybe<Station> processStationResponse(Response<Station> response) {
        Station station = response.body();
        return response.isSuccessful() && station != null ? Maybe.just(station) : Maybe.empty();
    }

    // Added for the player feature and the media browser: the station group from the RBM server, its stations by id
    private final Map<Integer, Station> stationsInMem = new ConcurrentHashMap<>();
    private final Single<StationGroup> stationGroup = Single.fromCallable(() -> {
        final List<Station> stations = StationGroupResponseConverter.deserializeXml(
                Httpx.getString(RbmApi.config.baseUrl + "station-group"));
        for (Station station : stations) {
            stationsInMem.put(station.getId(), station);
        }
        return new StationGroup(stations);
    }).cache();

    public Single<StationGroup> getStationGroup() {
        return stationGroup;
    }

    /** @return the stations in the group's order (then by name) */
    public static List<Station> sortStationByHierarchy(Collection<Station> stations) {
        final List<Station> sorted = new ArrayList<>(stations);
        sorted.sort(Comparator.comparing((Station s) -> LangUtils.intValue(s.getStationGroupOrder()))
                .thenComparing(Station::getName));
        return sorted;
    }

    public Station getStationFromMemOrNull(int id) {
        return stationsInMem.get(id);
    }

    /** @return whether the station can be played live */
    public static boolean isStationPlayable(Station station) {
        return Stations.hasStream(station);
    }
}
