package com.calravel.pma.feature.player.interactor;

import com.calravel.player.util.MediaType;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;

public final class CanSeekCurrentLiveContentUseCase {

    private CanSeekCurrentLiveContentUseCase() {
    }

    /** @return whether the player plays a live HLS stream (its seeking follows the stream, not the buffer) */
    public static boolean isPlayingHls(Player player) {
        final Station station = player.isLiveMode() ? player.getStation() : null;
        final Stream stream = station == null ? null : station.getDefaultStream();
        return stream != null && stream.getUrl() != null && MediaType.inferFromUrl(stream.getUrl()) == MediaType.M3U8;
    }
}
