package com.calravel.pra.player;

import android.content.Context;

import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.service.StationsCacheService;

public class PlayerImpl implements Player {
    public PlayerImpl(Context context, AppUidProvider uidProvider, StationsCacheService stationsCacheService) {
    }
}
