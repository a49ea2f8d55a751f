package com.calravel.model;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Station;

import java.util.List;

public class Model {
    private final StationService stationService;
    private final RbmWebApi rbmWebApi;
    private final RegistrationModelImpl registrationModel;
    private Station liveSelectedStation;

    public Model(Context context, StationService stationService, RbmWebApi rbmWebApi, RbmApi rbmApi,
            RegistrationModelImpl registrationModel, CacheRecordDao cacheRecordDao,
            PbsPassportManager pbsPassportManager, SettingsProvider settingsProvider) {
        this.stationService = stationService;
        this.rbmWebApi = rbmWebApi;
        this.registrationModel = registrationModel;
    }

    // The start: the loaded stations, the selected one and the user's RBM account.

    public List<Station> getStations() {
        return stationService.getStations();
    }

    public Station getPrimaryStation() {
        return stationService.getPrimaryStation();
    }

    /** @return the station chosen for live listening, else the primary one */
    public Station getLiveSelectedStation() {
        return liveSelectedStation != null ? liveSelectedStation : getPrimaryStation();
    }

    public void setLiveSelectedStation(Station station) {
        liveSelectedStation = station;
    }

    public int getLiveSelectedStationIndex() {
        return Math.max(getStations().indexOf(getLiveSelectedStation()), 0);
    }

    public boolean isRbmUserAuthorized() {
        return registrationModel.isAuthorized();
    }

    public boolean isUserAuthorized() {
        return isRbmUserAuthorized();
    }

    public RbmWebApi getRbmWebApi() {
        return rbmWebApi;
    }

    public RegistrationModelImpl getRegistration() {
        return registrationModel;
    }
}
