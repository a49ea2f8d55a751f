package com.calravel.rbm.api;

import android.content.Context;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.serialization.SerDes;
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;
import com.calravel.rbm.RbmApi;

import io.reactivex.rxjava3.core.Single;

public class RbmWebApi {
    public RbmWebApi(Context context, RegistrationModelImpl registrationModel) {
    }

    // Added for the media browser: a station's on-demand programs, from the RBM server
    public Single<OnDemandOverview> getOnDemandOverview(int stationId) {
        return Single.fromCallable(() -> SerDes.XML.get().deserialize(
                Httpx.getString(RbmApi.config.baseUrl + "ondemand/" + stationId), OnDemandOverview.class));
    }
}
