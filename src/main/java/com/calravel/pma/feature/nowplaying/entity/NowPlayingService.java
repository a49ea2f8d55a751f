package com.calravel.pma.feature.nowplaying.entity;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.annimon.stream.Optional;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.NpDataFormat;
import com.calravel.rbm.data.Station;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NowPlayingService {
    private final MutableLiveData<SongInfo> currentSong = new MutableLiveData<>();

    public NowPlayingService(Context context) {
    }

    /** @return the live station's most recent song (or program on air), once its now-playing data was read */
    public MutableLiveData<SongInfo> getCurrentSong() {
        return currentSong;
    }

    /** @return whether this build shows the program panel, whose program name comes with the now-playing data */
    public static boolean isProgramPanelEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.now_playing_program_panel_enabled);
    }

    public static Optional<SongInfo> getMostRecentSong(Station station) {
        return Optional.ofNullable(PlaylistDatasource.getMostRecentSong(station.getId()));
    }

    /**
     * Reads the station's now-playing data from its display-live-stream-url into {@link PlaylistDatasource} (and the
     * current song, when it is the live station); a station without JSON now-playing data has no songs.
     */
    public Single<List<SongInfo>> refresh(Station station) {
        return Single.fromCallable(() -> {
                    String url = station.getDisplayLiveStreamUrl();
                    if (LangUtils.isEmpty(url) || station.getDisplayLiveStreamFormat() != NpDataFormat.JSON) {
                        return Collections.<SongInfo>emptyList();
                    }
                    return Arrays.asList(new Gson().fromJson(Httpx.getString(url), SongInfo[].class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(songs -> {
                    PlaylistDatasource.setPlaylist(station.getId(), songs);
                    if (station.equals(identifyLiveStation())) {
                        currentSong.setValue(PlaylistDatasource.getMostRecentSong(station.getId()));
                    }
                });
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
