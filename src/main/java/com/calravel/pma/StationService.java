package com.calravel.pma;

import android.content.Context;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.serialization.SerDes;
import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /** @return the program with its segments aired from start to end (days included), null if the server has none */
    public Program getOnDemandProgramSegments(int programId, Date start, Date end) {
        DateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String url = RbmApi.config.baseUrl + "programs/" + programId + "/segments.xml?start=" + day.format(start)
                + "&end=" + day.format(end);
        try (okhttp3.Response response = Httpx.executeRequest(Httpx.getClient(), Httpx.newOkRequest().url(url).build())) {
            if (response.code() == 404) {
                return null;
            }
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return SerDes.XML.get().deserialize(response.body().string(), Program.class);
        } catch (Exception e) {
            throw new IllegalStateException("Program " + programId + " not loaded", e);
        }
    }
}
