package com.calravel.model;

import android.content.Context;

import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.pra.app.cache.CacheRecordDao;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;

public class Model {
    private final RegistrationModelImpl registration;

    public Model(Context context, StationService stationService, RbmWebApi rbmWebApi, RbmApi rbmApi,
            RegistrationModelImpl registrationModel, CacheRecordDao cacheRecordDao,
            PbsPassportManager pbsPassportManager, SettingsProvider settingsProvider) {
        this.registration = registrationModel;
    }

    public RegistrationModelImpl getRegistration() {
        return registration;
    }
}
