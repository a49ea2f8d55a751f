package com.calravel.component;

import android.content.Context;

import com.calravel.pra.player.Player;
import com.calravel.pra.player.preroll.PrerollActivity;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;

/** The station's underwriting whose preroll plays before its live stream, and its screen once the preroll starts. */
public class UnderwritingManager implements Player.Callback {
    private final Context context;
    private Underwriting preroll;

    public UnderwritingManager(Context context) {
        this.context = context;
    }

    /** @return the station's first underwriting with an audio or video preroll, kept for its screen; null: none */
    public Underwriting preroll(Station station) {
        preroll = null;
        for (Underwriting underwriting : station.getUnderwritings()) {
            if (underwriting.hasAudioPreroll() || underwriting.hasVideoPreroll()) {
                preroll = underwriting;
                break;
            }
        }
        return preroll;
    }

    @Override
    public void onPrerollStarted() {
        if (preroll != null) {
            PrerollActivity.starter(preroll).start(context);
        }
    }
}
