/*
 * Wraps another SbtPlayer and forwards each call of the interface to it unchanged, adding no state
 * or logic of its own. Callers can treat it as the device's player, while getPlayer exposes the
 * wrapped instance for code that needs it directly. Listeners, media source, position, and
 * lifecycle calls such as stop and release all land on that one wrapped player, so its state is
 * the only state.
 */
package com.calravel.player.local;

import android.view.ViewGroup;

import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.stream.icy.IcyReader;

/**
 * The device's own player: plays through the local player it wraps ({@link #getPlayer()}).
 */
public class SbtPlayerLocal implements SbtPlayer {
    /**
     * The single target of every forwarded call; final, so it stays fixed for this wrapper's life.
     */
    private final SbtPlayer player;

    /**
     * Passing this wrapper to itself would make every forwarded call recurse until the stack
     * overflows.
     */
    public SbtPlayerLocal(SbtPlayer player) {
        this.player = player;
    }

    public SbtPlayer getPlayer() {
        return player;
    }

    @Override public void addPlayerListener(Listener listener) { player.addPlayerListener(listener); }

    @Override public void removePlayerListener(Listener listener) { player.removePlayerListener(listener); }

    @Override public SbtMediaSource getMediaSource() { return player.getMediaSource(); }

    @Override public boolean hasNext() { return player.hasNext(); }

    @Override public boolean hasPrevious() { return player.hasPrevious(); }

    @Override public int getCurrentItemIndex() { return player.getCurrentItemIndex(); }

    /**
     * Each prepare overload passes its arguments straight through, so the wrapped player alone
     * decides the start item and auto-play.
     */
    @Override public void prepare(SbtMediaSource mediaSource) { player.prepare(mediaSource); }

    @Override public void prepare(SbtMediaSource mediaSource, int itemIndex) { player.prepare(mediaSource, itemIndex); }

    @Override public void prepare(SbtMediaSource mediaSource, boolean playWhenReady) { player.prepare(mediaSource, playWhenReady); }

    @Override public void seekTo(long timeMs) { player.seekTo(timeMs); }

    @Override public long getPosition() { return player.getPosition(); }

    @Override public long getDuration() { return player.getDuration(); }

    @Override public long getTimeToLive() { return player.getTimeToLive(); }

    @Override public void setPlayWhenReady(boolean play) { player.setPlayWhenReady(play); }

    @Override public boolean isPlayWhenReady() { return player.isPlayWhenReady(); }

    @Override public void seekToItem(int index) { player.seekToItem(index); }

    @Override public void next() { player.next(); }

    @Override public void previous() { player.previous(); }

    @Override public int getLoadingPercentage() { return player.getLoadingPercentage(); }

    @Override public long getBufferDuration() { return player.getBufferDuration(); }

    @Override public void setUseController(boolean use) { player.setUseController(use); }

    @Override public void setVisualOutContainer(ViewGroup container) { player.setVisualOutContainer(container); }

    @Override public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) { player.setIcyMetaDataListener(listener); }

    @Override public boolean isStarted() { return player.isStarted(); }

    @Override public boolean isPaused() { return player.isPaused(); }

    @Override public boolean isPlaying() { return player.isPlaying(); }

    @Override public boolean isPreparing() { return player.isPreparing(); }

    @Override public PlaybackState getPlaybackState() { return player.getPlaybackState(); }

    @Override public void stop() { player.stop(); }

    /**
     * After release, getPlayer still returns the same, now released, instance.
     */
    @Override public void release() { player.release(); }
}
