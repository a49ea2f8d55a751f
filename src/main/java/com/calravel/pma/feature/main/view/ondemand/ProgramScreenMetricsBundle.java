/*
 * Wraps a Bundle that holds a station's id and name under fixed keys. The int-and-string
 * constructor and create fill a new Bundle, while the Bundle constructor reads an existing one.
 * When its keys are absent, getStationId gives 0 and getStationName gives null.
 */
package com.calravel.pma.feature.main.view.ondemand;

import android.os.Bundle;

/** The station that a program screen was opened from, kept in a Bundle for the metrics of its episodes. */
public class ProgramScreenMetricsBundle {
    private static final String STATION_ID = "stationId";
    private static final String STATION_NAME = "stationName";

    private final Bundle bundle;

    public ProgramScreenMetricsBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public ProgramScreenMetricsBundle(int stationId, String stationName) {
        this(new Bundle());
        bundle.putInt(STATION_ID, stationId);
        bundle.putString(STATION_NAME, stationName);
    }

    public static ProgramScreenMetricsBundle create(int stationId, String stationName) {
        return new ProgramScreenMetricsBundle(stationId, stationName);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public int getStationId() {
        return bundle.getInt(STATION_ID);
    }

    public String getStationName() {
        return bundle.getString(STATION_NAME);
    }
}
