/*
 * Player that ignores every command and reports itself as idle and empty. It has no source and no
 * current item, its times are unset, and it is never started, paused or playing. Listeners are not
 * stored, so none of them is ever called.
 */
package com.calravel.player.base;

import android.view.ViewGroup;

import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.stream.icy.IcyReader;

/**
 * Player that plays nothing: {@link SbtPlayer#EMPTY}.
 */
public class SbtPlayerEmpty implements SbtPlayer {

    @Override public void addPlayerListener(Listener listener) { }

    @Override public void removePlayerListener(Listener listener) { }

    @Override public SbtMediaSource getMediaSource() { return null; }

    @Override public boolean hasNext() { return false; }

    @Override public boolean hasPrevious() { return false; }

    /**
     * INDEX_UNSET matches the index that SbtPlayerBase holds before anything is prepared.
     */
    @Override public int getCurrentItemIndex() { return INDEX_UNSET; }

    @Override public void prepare(SbtMediaSource mediaSource) { }

    @Override public void prepare(SbtMediaSource mediaSource, int itemIndex) { }

    @Override public void prepare(SbtMediaSource mediaSource, boolean playWhenReady) { }

    @Override public void seekTo(long timeMs) { }

    /**
     * Times use TIME_UNSET rather than 0, so callers can tell an absent value from a real position
     * or duration.
     */
    @Override public long getPosition() { return TIME_UNSET; }

    @Override public long getDuration() { return TIME_UNSET; }

    @Override public long getTimeToLive() { return TIME_UNSET; }

    @Override public void setPlayWhenReady(boolean play) { }

    @Override public boolean isPlayWhenReady() { return false; }

    @Override public void seekToItem(int index) { }

    @Override public void next() { }

    @Override public void previous() { }

    /**
     * Loading and buffer amounts are 0 instead, meaning nothing has been loaded.
     */
    @Override public int getLoadingPercentage() { return 0; }

    @Override public long getBufferDuration() { return 0; }

    @Override public void setUseController(boolean use) { }

    @Override public void setVisualOutContainer(ViewGroup container) { }

    @Override public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) { }

    @Override public boolean isStarted() { return false; }

    @Override public boolean isPaused() { return false; }

    @Override public boolean isPlaying() { return false; }

    @Override public boolean isPreparing() { return false; }

    /**
     * IDLE agrees with isStarted returning false, as in SbtPlayerBase, where started means any
     * state other than IDLE.
     */
    @Override public PlaybackState getPlaybackState() { return PlaybackState.IDLE; }

    @Override public void stop() { }

}
