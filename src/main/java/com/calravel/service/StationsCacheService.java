/*
 * Fetches a station's schedule for one day from the RBM server and parses it. Each entry is
 * stamped with that day and missing end times are filled in. The result is kept in a map keyed by
 * station and day, so later calls skip the request.
 */
package com.calravel.service;

import android.util.Log;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.serialization.SerDes;
import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Schedule;
import com.calravel.rbm.impl.ScheduleList;
import com.calravel.rbm.impl.ScheduleListKt;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stations' schedules from the RBM server, kept per station and day. */
public class StationsCacheService {
    private final Map<String, List<Schedule>> schedules = new ConcurrentHashMap<>();

    public StationsCacheService(SettingsProvider settingsProvider) {
    }

    /**
     * @return the station's schedule of the day of {@code now} (station-local), from the RBM server once a day
     */
    public List<Schedule> getLiveSchedule(int stationId, LocalDateTime now) {
        final String day = now.toLocalDate().toString();
        // The key and the query both use the ISO day, so station 42 asked for the same day twice
        // hits the same entry, "42/" plus that day.
        final String key = stationId + "/" + day;
        List<Schedule> list = schedules.get(key);
        if (list == null) {
            try {
                final String xml = Httpx.getString(RbmApi.config.baseUrl + "schedules/" + stationId + ".xml?date=" + day);
                list = SerDes.XML.get().deserialize(xml, ScheduleList.class).getList();
                ScheduleListKt.applySchedulesPostParsingStage(list, java.sql.Date.valueOf(now.toLocalDate()));
                schedules.put(key, list);
            } catch (Exception e) {
                Log.w("StationsCacheService", "No schedule of station " + stationId + " for " + day, e);
                return Collections.emptyList();
            }
        }
        // Callers receive the cached list itself, so changing it changes what later calls return.
        return list;
    }
}
