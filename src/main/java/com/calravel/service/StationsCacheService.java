package com.calravel.service;

import com.calravel.configuration.SettingsProvider;

public class StationsCacheService {
    public StationsCacheService(SettingsProvider settingsProvider) {
    }
}
