package com.calravel.service;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.serialization.SerDes;
import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Schedule;
import com.calravel.rbm.impl.ScheduleList;
import com.calravel.rbm.impl.ScheduleListKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stations' schedules from the RBM server, kept per station and day. */
public class StationsCacheService {
    private final Map<String, List<Schedule>> schedules = new ConcurrentHashMap<>();

    public StationsCacheService(SettingsProvider settingsProvider) {
    }

    /** @return the station's schedule of the day of {@code now}; call it off the main thread */
    public List<Schedule> getLiveSchedule(int stationId, Date now) throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String key = stationId + "/" + day;
        List<Schedule> kept = schedules.get(key);
        if (kept == null) {
            String xml = Httpx.getString(RbmApi.config.baseUrl + "schedules/" + stationId + ".xml?date=" + day);
            kept = SerDes.XML.get().deserialize(xml, ScheduleList.class).getList();
            ScheduleListKt.applySchedulesPostParsingStage(kept, now);
            schedules.put(key, kept);
        }
        return kept;
    }
}
