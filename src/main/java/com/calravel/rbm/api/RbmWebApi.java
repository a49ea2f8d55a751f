package com.calravel.rbm.api;

import android.content.Context;

import com.calravel.pma.feature.registration.entity.RegistrationModelImpl;

public class RbmWebApi {
    public RbmWebApi(Context context, RegistrationModelImpl registrationModel) {
    }
}
