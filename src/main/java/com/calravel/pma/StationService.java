package com.calravel.pma;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.api.RbmWebApi;

public class StationService {
    public StationService(Context context, RbmWebApi rbmWebApi, SettingsProvider settingsProvider) {
    }
}
