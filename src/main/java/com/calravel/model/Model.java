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

public class Model {
    public Model(Context context, StationService stationService, RbmWebApi rbmWebApi, RbmApi rbmApi,
            RegistrationModelImpl registrationModel, CacheRecordDao cacheRecordDao,
            PbsPassportManager pbsPassportManager, SettingsProvider settingsProvider) {
        this.rbmWebApi = rbmWebApi;
    }

    // Added for the player feature: the live station the user selected, the member authorization, the web API
    private final RbmWebApi rbmWebApi;
    private volatile Station liveSelectedStation;
    private volatile boolean userAuthorized;

    public Station getLiveSelectedStation() {
        return liveSelectedStation;
    }

    public void setLiveSelectedStation(Station station) {
        liveSelectedStation = station;
    }

    /** @return whether a member has logged in, which authenticated live content needs */
    public boolean isUserAuthorized() {
        return userAuthorized;
    }

    public RbmWebApi getRbmWebApi() {
        return rbmWebApi;
    }
}
