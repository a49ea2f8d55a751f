package com.calravel.configuration;

import android.content.Context;

public class SettingsProvider {
    public SettingsProvider(Context context) {
    }
}
