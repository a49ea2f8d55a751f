/*
 * Source of a station's presentation settings, looked up by station id.
 */
package com.calravel.pma.feature.main.interactor;

public interface ConfigurationRepo {
    StationConfiguration getConfigurationForStation(int stationId);
}
