package com.calravel.pma.feature.nowplaying.entity;

import android.content.Context;

import com.calravel.App;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;

public class NowPlayingService {
    public NowPlayingService(Context context) {
    }

    /**
     * @return the station live now: the one the player plays live, else the one the user selected
     */
    public static Station identifyLiveStation() {
        final Player player = App.getAudioService();
        if (player.isLiveMode() && player.getStation() != null) {
            return player.getStation();
        }
        return App.ctx().model().getLiveSelectedStation();
    }
}
