/*
 * Shared player logic over a media source. prepare swaps in a source, sets the current index and
 * asks the source to prepare. The source's callbacks then start the current item through the
 * subclass or report its error. Playback state lives here, and each change is announced to a copy
 * of the listener list. An internal listener moves on to the next item when one ends. Subclasses
 * supply the actual play, pause, stop and view attach and detach steps.
 */
package com.calravel.player.base;

import android.content.Context;
import android.view.ViewGroup;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Player base: listeners, media source, current item, play-when-ready and playback state.
 * Subclasses play each prepared item and show it in the visual out container.
 */
public abstract class SbtPlayerBase implements SbtPlayer {

    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Also keeps playbackState in step with states that reach listeners without going through
     * changeState.
     */
    private final Listener stateListener = new Listener() {
        @Override
        public void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) {
            playbackState = state;
            // an item that ends goes on to the source's next one
            if (state == PlaybackState.ENDED && hasNext()) {
                next();
            }
        }
    };
    /**
     * Callbacks from the current source. prepare unhooks the old source first, and the index
     * checks drop results for items that are no longer current. For example, item 2 finishing
     * after seekToItem(3) is ignored.
     */
    private final SbtMediaSource.Listener sourceListener = new SbtMediaSource.Listener() {

        @Override
        public void onSourcePrepared() {
            // Once the source is ready, only the current item is prepared, and an unset index
            // prepares nothing.
            if (currentIndex != INDEX_UNSET) {
                mediaSource.prepareItem(currentIndex);
            }
        }

        @Override
        public void onItemPrepared(int index, SbtMediaItem item) {
            if (index != currentIndex) {
                return;
            }
            // Iterating a copy lets a listener add or remove listeners during the callback without
            // a ConcurrentModificationException.
            for (Listener l : new ArrayList<>(listeners)) {
                l.onItemTransition(mediaSource, item, index);
            }
            // Listeners hear of the transition before the subclass starts the item.
            SbtPlayerBase.this.onItemPrepared(index, item, playWhenReady);
        }

        @Override
        public void onItemError(int index, SbtMediaItem item, Throwable ex) {
            if (index != currentIndex) {
                return;
            }
            // The state goes to IDLE before onError, so listeners see a stopped player while they
            // handle the error.
            changeState(PlaybackState.IDLE);
            for (Listener l : new ArrayList<>(listeners)) {
                l.onError(new SbtPlayerException(ex));
            }
        }

    };

    private SbtMediaSource mediaSource;
    private int currentIndex = INDEX_UNSET;
    private boolean playWhenReady;
    private PlaybackState playbackState = PlaybackState.IDLE;
    private ViewGroup container;

    @Override
    public void addPlayerListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePlayerListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public SbtMediaSource getMediaSource() {
        return mediaSource;
    }

    @Override
    public boolean hasNext() {
        // INDEX_UNSET from the source means there is no next item, and the same rule applies to
        // hasPrevious.
        return mediaSource != null && mediaSource.getNextItemIndex(currentIndex) != INDEX_UNSET;
    }

    @Override
    public boolean hasPrevious() {
        return mediaSource != null && mediaSource.getPreviousItemIndex(currentIndex) != INDEX_UNSET;
    }

    @Override
    public int getCurrentItemIndex() {
        return currentIndex;
    }

    protected SbtMediaItem getCurrentItem() {
        // This requires a source set by prepare, because mediaSource is null before then.
        return mediaSource.getItem(currentIndex);
    }

    @Override
    public void prepare(SbtMediaSource mediaSource) {
        prepare(mediaSource, false);
    }

    @Override
    public void prepare(SbtMediaSource mediaSource, int itemIndex) {
        prepare(mediaSource, itemIndex, true);
    }

    @Override
    public void prepare(SbtMediaSource mediaSource, boolean playWhenReady) {
        prepare(mediaSource, mediaSource.getFirstItemIndex(), playWhenReady);
    }

    /**
     * The order matters. The old source loses its listener before it is cancelled, so its late
     * callbacks cannot reach this player. The new fields are set before source.prepare, whose
     * callbacks read currentIndex and playWhenReady.
     */
    private void prepare(SbtMediaSource source, int itemIndex, boolean play) {
        if (mediaSource != null) {
            mediaSource.setListener(null);
            mediaSource.cancel();
        }
        if (!listeners.contains(stateListener)) {
            // registered through the subclass, which reports its internal player's states to listeners
            addPlayerListener(stateListener);
        }
        mediaSource = source;
        currentIndex = itemIndex;
        playWhenReady = play;
        // The subclass is paused only when play is false. When play is true, playback starts from
        // onItemPrepared with playWhenReady.
        if (!play) {
            doPause();
        }
        changeState(PlaybackState.PREPARING);
        source.setListener(sourceListener);
        source.prepare();
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (play) {
            doPlay();
        } else {
            doPause();
        }
    }

    @Override
    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Lets a subclass copy its internal player's flag without doPlay or doPause being called
     * again.
     */
    protected void syncWithInternalPlayWhenReady(boolean internalPlayWhenReady) {
        playWhenReady = internalPlayWhenReady;
    }

    @Override
    public void seekToItem(int index) {
        // The index is set before preparing, so the prepared callback for this index passes the
        // currentIndex check. This assumes prepare has already set mediaSource.
        currentIndex = index;
        changeState(PlaybackState.PREPARING);
        mediaSource.prepareItem(index);
    }

    @Override
    public void next() {
        if (hasNext()) {
            seekToItem(mediaSource.getNextItemIndex(currentIndex));
        }
    }

    @Override
    public void previous() {
        if (hasPrevious()) {
            seekToItem(mediaSource.getPreviousItemIndex(currentIndex));
        }
    }

    @Override
    public void setVisualOutContainer(ViewGroup container) {
        // When the container is the same, nothing is detached or attached again.
        if (this.container == container) {
            return;
        }
        // The old container is detached before the new one is attached, so the internal view is
        // never in both.
        if (this.container != null) {
            doInternalViewDetach(this.container);
        }
        this.container = container;
        if (container != null) {
            doInternalViewAttach(container.getContext(), container);
        }
    }

    /** No ICY metadata unless a subclass reads it. */
    @Override
    public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {
    }

    @Override
    public boolean isStarted() {
        return playbackState != PlaybackState.IDLE;
    }

    @Override
    public boolean isPaused() {
        // Paused means the player is not meant to play while it is PREPARING or READY. For
        // example, PREPARING with playWhenReady false counts as paused, and ENDED does not.
        return !playWhenReady && (playbackState == PlaybackState.PREPARING || playbackState == PlaybackState.READY);
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == PlaybackState.READY;
    }

    @Override
    public boolean isPreparing() {
        return playbackState == PlaybackState.PREPARING;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    /**
     * Stopping cancels any pending preparation, stops the subclass and then reports IDLE. The
     * source and the index are kept.
     */
    @Override
    public void stop() {
        if (mediaSource != null) {
            mediaSource.cancel();
        }
        doStop();
        changeState(PlaybackState.IDLE);
    }

    protected void reportAdEvent(AdEvent event) {
        for (Listener l : new ArrayList<>(listeners)) {
            l.onAdEvent(event);
        }
    }

    /**
     * Each listener is notified with the current playWhenReady alongside the new state.
     */
    private void changeState(PlaybackState state) {
        playbackState = state;
        for (Listener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(state, playWhenReady);
        }
    }

    /** Plays the item that the media source prepared (its resolved URIs are set). */
    protected abstract void onItemPrepared(int index, SbtMediaItem item, boolean playWhenReady);

    protected abstract void doPlay();

    protected abstract void doPause();

    protected abstract void doStop();

    protected abstract void doInternalViewAttach(Context context, ViewGroup container);

    protected abstract void doInternalViewDetach(ViewGroup container);

}
