package com.calravel.pma.feature.player.view;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PmaMediaNotificationManager {
    @Inject
    public PmaMediaNotificationManager(Context context) {
    }
}
