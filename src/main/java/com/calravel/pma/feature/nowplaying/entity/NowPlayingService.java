package com.calravel.pma.feature.nowplaying.entity;

import android.content.Context;

public class NowPlayingService {
    public NowPlayingService(Context context) {
    }
}
