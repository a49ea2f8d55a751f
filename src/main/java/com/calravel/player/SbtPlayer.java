package com.calravel.player;

import android.view.ViewGroup;

import com.calravel.player.base.SbtPlayerEmpty;
import com.calravel.player.stream.icy.IcyReader;

import java.util.List;

/**
 * Abstract mediaplayer interface.
 */
public interface SbtPlayer {

    /**
     * Returned when there is no current, next or previous item.
     */
    int INDEX_UNSET = -1;
    long TIME_UNSET = -1L;

    ConfigGlobal GLOBAL_CONFIG = new ConfigGlobal();
    SbtPlayer EMPTY = new SbtPlayerEmpty();
    /**
     * Tag keys under which a container carries its click listener and its top panel view; the
     * video player copies both onto its view.
     */
    int VIEW_TAG_CONTAINER_LISTENER = R.id.view_tag_container_listener;
    int VIEW_TAG_TOP_PANEL_VIEW = R.id.view_tag_top_panel_view;

    /**
     * Listeners are added in list order; removal goes through the list in the same way.
     */
    static void addPlayerListeners(SbtPlayer player, List<Listener> listeners) {
        for (Listener l : listeners) {
            player.addPlayerListener(l);
        }
    }
    static void removePlayerListeners(SbtPlayer player, List<Listener> listeners) {
        for (Listener l : listeners) {
            player.removePlayerListener(l);
        }
    }

    enum PlaybackState {
        IDLE, PREPARING, READY, ENDED
    }

    void addPlayerListener(Listener listener);

    void removePlayerListener(Listener listener);

    SbtMediaSource getMediaSource();

    boolean hasNext();

    boolean hasPrevious();

    int getCurrentItemIndex();

    /**
     * Prepare player with media source
     */
    void prepare(SbtMediaSource mediaSource);

    /**
     * Prepare item at specified index and play it
     *
     * @param itemIndex item's index
     */
    void prepare(SbtMediaSource mediaSource, int itemIndex);

    void prepare(SbtMediaSource mediaSource, boolean playWhenReady);

    /**
     * Seek internal timeline
     * @param timeMs preferred position in millis
     */
    void seekTo(long timeMs);

    /**
     * @return current item playback position.
     */
    long getPosition();

    /**
     * @return current item duration in millis
     */
    long getDuration();

    long getTimeToLive();

    void setPlayWhenReady(boolean play);

    boolean isPlayWhenReady();

    void seekToItem(int index);

    void next();

    void previous();

    /**
     * @return current item's loading progress in percents
     */
    int getLoadingPercentage();

    long getBufferDuration();

    /**
     * Show playback controls if true
     */
    void setUseController(boolean use);

    void setVisualOutContainer(ViewGroup container);

    void setIcyMetaDataListener(IcyReader.OnMetadataListener listener);

    @Deprecated
    boolean isStarted();

    boolean isPaused();

    boolean isPlaying();

    boolean isPreparing();

    PlaybackState getPlaybackState();

    void stop();

    /** Frees what the player holds (its decoders, threads and listeners): for a player that is dropped. */
    default void release() { }

    /**
     * Every callback is a no-op by default, so implementers override only what they need.
     */
    interface Listener {

        default void onPlayerStateChanged(PlaybackState state, boolean playWhenReady) { }

        default void onError(SbtPlayerException e) { }

        default void onItemTransition(SbtMediaSource source, SbtMediaItem item, int positionInWindow) { }

        default void onAdEvent(final AdEvent adEvent) { }

    }

    /**
     * Immutable pair: what happened to an ad, and whether it is pre-, mid- or post-roll.
     */
    class AdEvent {

        public enum EventType {
            START,
            SKIP,
            CLICK
        }
        public enum AdType {
            PRE,
            MID,
            POST
        }

        public final EventType eventType;
        public final AdType adType;

        public AdEvent(final EventType eventType, final AdType adType) {
            this.eventType = eventType;
            this.adType = adType;
        }

    }

}
