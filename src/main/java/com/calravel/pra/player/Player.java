package com.calravel.pra.player;

import android.view.ViewGroup;

import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtPlayer;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.util.List;

import kotlin.Pair;

/**
 * The app's player ("audio service"): a station's live stream or on-demand segments, played through the local
 * {@link SbtPlayer}.
 */
public interface Player {

    /** Media info of the preroll ad items that play before the content. */
    SbtMediaInfo AD_INFO = new SbtMediaInfo(null);

    interface Callback extends SbtPlayer.Listener {
        default void onSwitchToLive(Station station) { }

        default void onSwitchToOnDemand(Segment segment) { }

        default void onPrerollStarted() { }

        default void onSgRewindShiftChanged(int shiftSeconds) { }
    }

    interface OnTimelineChangeListener {
        void onTimelineChange(long position, boolean positionChanged, long duration, boolean durationChanged,
                long buffered, boolean bufferedChanged);
    }

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void registerOnTimelineChangeListener(OnTimelineChangeListener listener);

    void unregisterOnTimelineChangeListener(OnTimelineChangeListener listener);

    void playLive(Station station);

    void setLiveDataAndSwitch(Station station);

    void playOnDemand(Segment segment, Program program, boolean play);

    void playOnDemandSegment(Segment segment, Program program, String logoUri, boolean play);

    /**
     * The program's segments to play on after the one chosen (auto-segue or "play all"), with the program's logo;
     * null: only the chosen segment plays.
     */
    void setSegments(List<Segment> segments, String logoUrl);

    void play();

    void pause();

    void resume();

    void stop();

    void skipToNext();

    void seekTo(long positionMs);

    void seekRelative(long deltaMs);

    Pair<Boolean, Boolean> canSgRewind();

    void playSgRewindNext();

    void playSgRewindPrev();

    boolean isStarted();

    boolean isPlaying();

    boolean isPaused();

    boolean isPlayWhenReady();

    SbtPlayer.PlaybackState getPlaybackState();

    boolean isLiveMode();

    boolean isOnDemandMode();

    Station getStation();

    Station getCurrentlyPlayingStation();

    Segment getSegment();

    int getBufferedPercentage();

    void setVisualOutContainer(ViewGroup container);

    void setUseController(boolean use);

    boolean isRemoteSessionEnabled();

    /**
     * @deprecated the local player is an implementation detail; callers should not depend on its type.
     */
    @Deprecated
    SbtPlayer getUnderlyingLocalPlayer();
}
