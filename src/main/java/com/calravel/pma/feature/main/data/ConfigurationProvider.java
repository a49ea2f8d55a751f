package com.calravel.pma.feature.main.data;

import android.content.Context;

import com.calravel.pma.feature.main.interactor.ConfigurationRepo;

import javax.inject.Inject;

public class ConfigurationProvider implements ConfigurationRepo {
    @Inject
    public ConfigurationProvider(Context context) {
    }
}
