package com.calravel.pra.player.service;

import android.content.Context;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pra.player.Player;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MediaSessionHelper {
    @Inject
    public MediaSessionHelper(Context context, Player player, StationService stationService,
            PmaMediaNotificationManager notificationManager) {
    }
}
