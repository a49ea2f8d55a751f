package com.calravel.pma;

import android.content.Context;

import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.serialization.SerDes;
import com.calravel.configuration.SettingsProvider;
import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.api.StationGroupResponseConverter;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.OptionalInt;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class StationService {
    private final RbmWebApi rbmWebApi;
    private final SettingsProvider settingsProvider;
    /**
     * The list is volatile because loadStations replaces it whole on an IO thread while other
     * threads read it. It is never changed in place and starts empty, not null.
     */
    private volatile List<Station> stations = new ArrayList<>();

    public StationService(Context context, RbmWebApi rbmWebApi, SettingsProvider settingsProvider) {
        this.rbmWebApi = rbmWebApi;
        this.settingsProvider = settingsProvider;
    }

    /**
     * @return the station of a successful response, else nothing
     */
    public static Maybe<Station> processStationResponse(Response<Station> response) {
        Station station = response.body();
        // A non-2xx response and an empty body both give an empty Maybe, with no error.
        return response.isSuccessful() && station != null ? Maybe.just(station) : Maybe.empty();
    }

    // The station configuration of this build or of the user's primary station.

    /** @return whether this build lets the user pick the primary station (it names no station group) */
    public boolean isNonBranded() {
        // A group id of 0 marks the non-branded build.
        return RbmApi.config.stationGroupId == 0;
    }

    public boolean isPrimaryStationSelected() {
        return settingsProvider.getPrimaryStationId() != 0;
    }

    /** Loads the stations of this build's group, or of the primary station's group, and keeps them. */
    public Single<List<Station>> loadStations() {
        // In a non-branded build, the primary station's id is what gets requested; with no station
        // chosen, that id is 0.
        int groupId = isNonBranded() ? settingsProvider.getPrimaryStationId() : RbmApi.config.stationGroupId;
        // The kept list is replaced only on success, so a failure leaves the earlier list in
        // place.
        return fetch(rbmWebApi.service().stationGroup(groupId)).doOnSuccess(loaded -> stations = loaded);
    }

    /** @return every station the server offers, to pick the primary one from */
    public Single<List<Station>> loadAllStations() {
        return fetch(rbmWebApi.service().stations());
    }

    public List<Station> getStations() {
        return stations;
    }

    /** @return the station of the group's or the user's choice, else the first one */
    public Station getPrimaryStation() {
        int id = isNonBranded() ? settingsProvider.getPrimaryStationId() : RbmApi.config.stationGroupId;
        Station station = getStationFromMemOrNull(id);
        // This is null only when no stations are loaded and none matches the id.
        return station != null || stations.isEmpty() ? station : stations.get(0);
    }

    /** @return whether the primary station's content asks for an account that the user hasn't got */
    public boolean isRegistrationRequired() {
        Station primary = getPrimaryStation();
        // A missing primary station never requires registration.
        return primary != null && primary.hasAuthenticatedLiveContent()
                && !settingsProvider.getCredentialsProvider().isValidCredentials();
    }

    /** @return the program with its segments aired from start to end (days included), null if the server has none */
    public Program getOnDemandProgramSegments(int programId, Date start, Date end) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Days
        // are taken in the device's default time zone, and Locale.US keeps the digits ASCII.
        DateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // execute() blocks, so this must run off the main thread.
            Response<ResponseBody> response = rbmWebApi.service()
                    .programSegments(programId, day.format(start), day.format(end)).execute();
            // A 404 means the server has no such program and gives null; every other failure
            // throws.
            if (response.code() == 404) {
                return null;
            }
            if (!response.isSuccessful() || response.body() == null) {
                throw new ServiceException(response.code());
            }
            // Try-with-resources closes the body even when parsing fails.
            try (ResponseBody body = response.body()) {
                return SerDes.XML.get().deserialize(body.string(), Program.class);
            }
        } catch (Exception e) {
            // Every failure, including ServiceException and parse errors, comes out unchecked,
            // with the program id in the message and the cause kept.
            throw new IllegalStateException("Program " + programId + " not loaded", e);
        }
    }

    /**
     * @return the station's on-demand programs, from the RBM server's on-demand overview (blocks: call it off the
     *     main thread)
     * @param includeSegments ignored: the overview always carries the programs' segments
     */
    public List<Program> getIndividualOnDemandPrograms(int stationId, boolean includeSegments) {
        // blockingGet() rethrows the overview's error on the caller's thread.
        return rbmWebApi.getOnDemandOverview(stationId).blockingGet().programs();
    }

    /** @return the loaded station of that id, else null */
    public Station getStationFromMemOrNull(int stationId) {
        // This is a linear scan of the list held at that moment, and it gives null when the list
        // is empty.
        for (Station station : stations) {
            if (station.getId() == stationId) {
                return station;
            }
        }
        return null;
    }

    /** @return whether the station has a live stream to play */
    public static boolean isStationPlayable(Station station) {
        return station != null && station.getDefaultStream() != null;
    }

    /** @return the station group of this build, none in a non-branded build */
    public static OptionalInt getStationGroupId() {
        int id = RbmApi.config.stationGroupId;
        // A group id of 0 gives an empty result.
        return id != 0 ? OptionalInt.of(id) : OptionalInt.empty();
    }

    private static Single<List<Station>> fetch(Call<ResponseBody> call) {
        // A Retrofit Call runs only once, so this Single works for one subscription; a second
        // subscription fails, and a retry needs a new call from the caller.
        return Single.fromCallable(() -> {
            Response<ResponseBody> response = call.execute();
            // A null body counts as a failure, and the HTTP status goes into the exception.
            if (!response.isSuccessful() || response.body() == null) {
                throw new ServiceException(response.code());
            }
            try (ResponseBody body = response.body()) {
                return StationGroupResponseConverter.deserializeXml(body.string());
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The server answered, with an error. */
    public static class ServiceException extends IOException {
        public ServiceException(int code) {
            // For example, a 503 response gives "HTTP 503".
            super("HTTP " + code);
        }
    }

    // For the player feature and the media browser: the station group, its stations in order.

    /** @return the loaded station group, loading it first if it isn't yet */
    public Single<StationGroup> getStationGroup() {
        // defer checks the list at subscription time, and an empty list starts a new load on every
        // subscription.
        return Single.defer(() -> stations.isEmpty() ? loadStations() : Single.just(stations)).map(StationGroup::new);
    }

    /** @return the stations in the group's order (then by name) */
    public static List<Station> sortStationByHierarchy(Collection<Station> stations) {
        // A new list is sorted, so the caller's collection is left untouched.
        final List<Station> sorted = new ArrayList<>(stations);
        sorted.sort(Comparator.comparing((Station s) -> LangUtils.intValue(s.getStationGroupOrder()))
                .thenComparing(Station::getName));
        return sorted;
    }
}
