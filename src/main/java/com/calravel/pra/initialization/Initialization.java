package com.calravel.pra.initialization;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Initialization {
    @Inject
    public Initialization(StationService stationService, OnApplicationLaunchHook onApplicationLaunchHook) {
    }
}
