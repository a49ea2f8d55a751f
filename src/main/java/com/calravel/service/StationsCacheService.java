package com.calravel.service;

import android.util.Log;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.serialization.SerDes;
import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Schedule;
import com.calravel.rbm.impl.ScheduleList;
import com.calravel.rbm.impl.ScheduleListKt;

import java.sql.Date;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StationsCacheService {
    public StationsCacheService(SettingsProvider settingsProvider) {
    }

    // Live schedules (added for the player's SG-Rewind)
    private final Map<String, List<Schedule>> liveSchedules = new ConcurrentHashMap<>();

    /**
     * @return the station's schedule of the day of {@code now} (station-local), from the RBM server once a day
     */
    public List<Schedule> getLiveSchedule(int stationId, LocalDateTime now) {
        final String day = now.toLocalDate().toString();
        final String key = stationId + "/" + day;
        List<Schedule> list = liveSchedules.get(key);
        if (list == null) {
            try {
                final String xml = Httpx.getString(RbmApi.config.baseUrl + "schedules/" + stationId + "?date=" + day);
                list = SerDes.XML.get().deserialize(xml, ScheduleList.class).getList();
                ScheduleListKt.applySchedulesPostParsingStage(list, Date.valueOf(now.toLocalDate()));
                liveSchedules.put(key, list);
            } catch (Exception e) {
                Log.w("StationsCacheService", "No schedule of station " + stationId + " for " + day, e);
                return Collections.emptyList();
            }
        }
        return list;
    }
}
