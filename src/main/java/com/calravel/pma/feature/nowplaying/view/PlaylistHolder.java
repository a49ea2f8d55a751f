package com.calravel.pma.feature.nowplaying.view;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.calravel.App;
import com.calravel.pma.feature.main.view.live.Holder;
import com.calravel.pma.feature.main.view.live.ListItem;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

/**
 * A Live list row of the station's now-playing songs: on each bind it shows what is known, reads the station's
 * now-playing data again and then shows that (the content update, {@link #RECIPIENT_CONTENT}).
 */
public abstract class PlaylistHolder extends Holder {
    private static final String TAG = "PlaylistHolder";

    public PlaylistHolder(@NonNull View itemView) {
        super(itemView);
    }

    public PlaylistHolder(@LayoutRes int layout, ViewGroup parent) {
        super(layout, parent);
    }

    @Override
    public void update(@NonNull ListItem<StationLayout> item) {
        update(item, RECIPIENT_CONTENT);
        // the layout's extras name its station
        Station station = App.getStationsService().getStationFromMemOrNull(item.getValue().getExtras().stationId);
        // not disposed when bound again: disposing interrupts the reading thread, which the io scheduler reuses
        if (station != null) {
            App.ctx().nowPlaying().refresh(station).subscribe(songs -> update(item, RECIPIENT_CONTENT),
                    e -> Log.w(TAG, "No now-playing data of " + station, e));
        }
    }
}
