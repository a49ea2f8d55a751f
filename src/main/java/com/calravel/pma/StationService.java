package com.calravel.pma;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stations;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.rxjava3.core.Maybe;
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

    // Added for the player feature: the stations loaded so far, by id
    private final Map<Integer, Station> stationsInMem = new ConcurrentHashMap<>();

    public Station getStationFromMemOrNull(int id) {
        return stationsInMem.get(id);
    }

    /** @return whether the station can be played live */
    public static boolean isStationPlayable(Station station) {
        return Stations.hasStream(station);
    }
}
