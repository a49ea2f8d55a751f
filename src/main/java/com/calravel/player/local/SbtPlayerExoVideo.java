/*
 * Implements the player on top of a single ExoPlayer instance created with the app context, with
 * an IMA ads loader bound to it for ad events. Each SbtPlayer.Listener added is wrapped in an
 * ExoPlayer listener that translates ExoPlayer states and errors into SbtPlayer callbacks, and the
 * map of wrappers lets removal unregister the right one. When the base class reports a prepared
 * item, onItemPrepared builds an ExoPlayer media source from the item's resolved URI and ad tag
 * and starts preparing it. The video view exists only while a container is attached, so the
 * controller flag and ad markers are stored and applied whenever a view and an item are both
 * present. release() detaches the ads loader from the player before releasing both.
 */
package com.calravel.player.local;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.base.SbtPlayerBase;
import com.calravel.player.util.ExoPlayers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SbtPlayerExoVideo extends SbtPlayerBase {

    private static final String TAG = "SbtPlayerExoVideo";
    private final SimpleExoPlayer exo;
    private PlayerView playerView;
    private ImaAdsLoader adsLoader;
    /**
     * Maps each registered SbtPlayer listener to its ExoPlayer wrapper so removePlayerListener can
     * unregister the same wrapper object.
     */
    private final Map<SbtPlayer.Listener, Player.Listener> exoPlayerListeners = new HashMap<>();

    /**
     * Kept so the setting survives view re-creation; prepareVideoView applies it to every new
     * PlayerView.
     */
    private boolean useController = true;

    @Override
    public void setUseController(boolean val) {
        useController = val;
        if(playerView != null) {
            playerView.setUseController(val);
        }
    }

    @Override
    public long getBufferDuration() {
        // Always 0; this player reports no buffer duration.
        return 0;
    }

    @Override
    public long getTimeToLive() {
        // Always 0; this player reports no time-to-live.
        return 0;
    }

    public SbtPlayerExoVideo() {
        BaseApp app = BaseApp.getInstance();
        exo = createExoPlayer(app);
        adsLoader = new ImaAdsLoader.Builder(app)
                .setAdEventListener(adEvent -> {
                    // Ad events that ImaExt cannot convert come back as null and are dropped
                    // instead of being reported.
                    final AdEvent event = ImaExt.convertEvent(adEvent, exo);
                    if (event != null) {
                        reportAdEvent(event);
                    }
                })
                .build();
        adsLoader.setPlayer(exo);
    }

    @Override
    public void seekTo(long time) {
        exo.seekTo(time);
    }

    @Override
    public long getPosition() {
        return exo.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exo.getDuration();
    }

    @Override
    public int getLoadingPercentage() {
        return exo.getBufferedPercentage();
    }


    @Override
    public void addPlayerListener(SbtPlayer.Listener listener) {
        if (listener == null) {
            return;
        }
        super.addPlayerListener(listener);
        final Player.Listener exoPlayerListener = new Player.Listener() {

            // Per-wrapper last state, so ENDED is reported once when the player enters it, not on
            // each repeated ENDED callback.
            private int oldState = Player.STATE_IDLE;

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    // BUFFERING reports the SbtPlayer's own play-when-ready value, while READY
                    // below reports ExoPlayer's flag.
                    listener.onPlayerStateChanged(PlaybackState.PREPARING, isPlayWhenReady());
                }
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    // When ExoPlayer is ready and playing, the base class's play-when-ready state
                    // is synced with ExoPlayer's before listeners hear READY.
                    syncWithInternalPlayWhenReady(playWhenReady);
                    listener.onPlayerStateChanged(PlaybackState.READY, playWhenReady);
                } else if (playbackState == Player.STATE_READY) {
                    listener.onPlayerStateChanged(PlaybackState.READY, playWhenReady);
                }
                if (playbackState != oldState && playbackState == Player.STATE_ENDED) {
                    listener.onPlayerStateChanged(PlaybackState.ENDED, isPlayWhenReady());
                }
                oldState = playbackState;
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.onError(new SbtPlayerException(error));
            }

        };
        exoPlayerListeners.put(listener, exoPlayerListener);
        exo.addListener(exoPlayerListener);
    }

    @Override
    public void removePlayerListener(SbtPlayer.Listener listener) {
        super.removePlayerListener(listener);
        final Player.Listener exoPlayerListener = exoPlayerListeners.remove(listener);
        if (exoPlayerListener != null) {
            this.exo.removeListener(exoPlayerListener);
        }
    }

    @Override
    protected void onItemPrepared(int index, SbtMediaItem item, boolean playWhenReady) {
        // The item must already hold a resolved URI; prepareVideoView later applies its ad markers
        // once the media source is set.
        final Uri resolvedUri = item.getResolvedUri().get();
        final DefaultBandwidthMeter meter = ExoPlayers.createExoBandwidthMeter();
        final BaseApp app = BaseApp.getInstance();
        final String userAgent = getUserAgent();
        final MediaSource mediaSource = ExoPlayers.createMediaSource(
                new DefaultDataSourceFactory(app, userAgent, meter),
                resolvedUri, playerView, adsLoader, item.getAdTagUri());
        exo.setMediaSource(mediaSource);
        exo.prepare();
        prepareVideoView(item);
        // A false flag leaves ExoPlayer's current play-when-ready value unchanged rather than
        // pausing it.
        if (playWhenReady) {
            exo.setPlayWhenReady(true);
        }
    }

    @Override
    protected void doPause() {
        exo.setPlayWhenReady(false);
    }

    @Override
    protected void doPlay() {
        exo.setPlayWhenReady(true);
    }

    @Override
    protected void doStop() {
        exo.stop();
    }

    @Override
    public void release() {
        // Detaching the ads loader from the player before releasing either keeps it from using a
        // released ExoPlayer.
        adsLoader.setPlayer(null);
        adsLoader.release();
        exo.release();
    }

    @Override
    protected void doInternalViewAttach(Context context, ViewGroup container) {
        playerView = new PlayerView(context);
        playerView.setPlayer(exo);
        final int currentIndex = getCurrentItemIndex();
        // With no current item, the view is created but gets no ad markers yet; onItemPrepared
        // applies them later.
        prepareVideoView(currentIndex == INDEX_UNSET ? null : getCurrentItem());
        // Inserted at child index 0 so it sits beneath the container's other children and fills
        // it.
        container.addView(playerView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The click listener and top-panel view come from tags the container carries under the
        // SbtPlayer view-tag keys.
        playerView.setOnClickListener((View.OnClickListener) container.getTag(VIEW_TAG_CONTAINER_LISTENER));
        playerView.setTag(VIEW_TAG_TOP_PANEL_VIEW, container.getTag(VIEW_TAG_TOP_PANEL_VIEW));

    }

    @Override
    protected void doInternalViewDetach(ViewGroup container) {
        if (playerView == null) {
            return;
        }
        // Unbinding the view from ExoPlayer before removal stops it rendering into a detached
        // surface; the reference is kept.
        playerView.setPlayer(null);
        container.removeView(playerView);
    }

    private void prepareVideoView(SbtMediaItem item) {
        if (playerView == null) {
            return;
        }
        if (item == null) {
            return;
        }

        final long[] groupTimesMs = item.getSbtMediaInfo().getAdGroupMarkers();
        // Every ad group is marked as already played; for 3 markers the view gets {true, true,
        // true}, and null markers pass null for both arrays.
        final boolean[] playedAdGroups = groupTimesMs == null ? null
                : trueArray(groupTimesMs.length);
        playerView.setExtraAdGroupMarkers(groupTimesMs, playedAdGroups);
        playerView.setUseController(useController);

    }

    private static String getUserAgent() {
        String agent = GLOBAL_CONFIG.getUserAgent();
        // An empty or missing configured agent falls back to ExoPlayer's default user-agent string
        // built with the name SbtPlayer.
        if (!LangUtils.isNotEmpty(agent)) {
            Context app = BaseApp.getInstance();
            agent = Util.getUserAgent(app, "SbtPlayer");
        }
        return agent;
    }


    private static SimpleExoPlayer createExoPlayer(Context context) {
        return new SimpleExoPlayer.Builder(context).build();
    }

    private static boolean[] trueArray(int size) {
        final boolean[] array = new boolean[size];
        Arrays.fill(array, true);
        return array;
    }

}
