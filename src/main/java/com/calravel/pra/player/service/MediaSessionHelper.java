/*
 * Connects a Player to a MediaSessionCompat in both directions. Session commands go through
 * SessionCallback straight to the player. The exceptions are play-from-media-id and
 * play-from-search: these find what to play on an io thread through the BrowserUriRequestMapping,
 * then run the returned Runnable on the main thread. Every player callback calls update(), which
 * rebuilds the playback state, metadata and active flag from the player's current values and hands
 * them to the notification manager. Media ids are paths under ROOT, and parts() splits them so
 * that both children() and playMediaId() can pick the browser call.
 */
package com.calravel.pra.player.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.calravel.pma.StationService;
import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Keeps the app's media session in step with the {@link Player}: the session's commands act on the player, its
 * metadata and playback state follow the player, and so does the playback notification.
 */
@Singleton
public class MediaSessionHelper {
    private static final String TAG = "MediaSessionHelper";
    private static final String ROOT = BrowserUriRequestHandler.path("/root");
    /**
     * These actions are set on every playback state this class builds, including the error state
     * from playWhenFound, so controllers keep offering them after a failure.
     */
    private static final long ACTIONS = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
            | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_STOP
            | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO
            | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;

    private final Player player;
    private final PmaMediaNotificationManager notificationManager;
    final MediaSessionCompat session;
    final BrowserUriRequestMapping browser;
    /**
     * This is built during field initialization, before the constructor body runs, so it already
     * exists when setCallback receives it.
     */
    final MediaSessionCompat.Callback callback = new SessionCallback();

    @Inject
    public MediaSessionHelper(Context context, Player player, StationService stationService,
            PmaMediaNotificationManager notificationManager) {
        this.player = player;
        this.notificationManager = notificationManager;
        browser = new BrowserUriRequestHandler(stationService);
        session = new MediaSessionCompat(context, TAG);
        session.setCallback(callback);
        // Each player event triggers a full update() instead of a targeted change, so update()
        // must cope with any player state, including one with no station and no segment.
        player.addCallback(new Player.Callback() {
            @Override
            public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
                update();
            }

            @Override
            public void onError(SbtPlayerException e) {
                update();
            }

            @Override
            public void onSwitchToLive(Station station) {
                update();
            }

            @Override
            public void onSwitchToOnDemand(Segment segment) {
                update();
            }
        });
        // Publishes a first state and metadata right away, so the session has them before the
        // player fires any event.
        update();
    }

    public MediaSessionCompat.Token getSessionToken() {
        return session.getSessionToken();
    }

    /** The browser tree's items under a media id (the tree's root is {@link #ROOT}). */
    List<MediaBrowserCompat.MediaItem> children(String parentId) {
        // For example, ROOT+"/ondemand/12" splits to ["ondemand","12"] and lists programs(12),
        // while an id outside ROOT gives null and an empty list.
        final String[] parts = parts(parentId);
        if (parts == null) {
            return browser.empty();
        } else if (parts.length == 0) {
            return browser.root();
        } else if (parts.length == 1) {
            // Any single part other than "live" lists on-demand content, so ROOT+"/x" also goes to
            // ondemand().
            return "live".equals(parts[0]) ? browser.live() : browser.ondemand();
        } else if (parts.length == 2 && "ondemand".equals(parts[0])) {
            // A non-numeric part makes Integer.parseInt throw NumberFormatException to the caller.
            return browser.programs(Integer.parseInt(parts[1]));
        } else if (parts.length == 3) {
            // The first part is not checked here: any three-part id is read as two ids, parts[1]
            // and parts[2].
            return browser.program(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        }
        return browser.empty();
    }

    static String root() {
        return ROOT;
    }

    /**
     * Returns null for ids outside ROOT and an empty array for ROOT itself. Otherwise it drops the
     * one character after ROOT and splits the rest on "/". For example, rest "/live/7" gives
     * ["live","7"], and split drops trailing empties, so "/live/" gives ["live"].
     */
    private static String[] parts(String mediaId) {
        if (mediaId == null || !mediaId.startsWith(ROOT)) {
            return null;
        }
        final String rest = mediaId.substring(ROOT.length());
        return rest.isEmpty() ? new String[0] : rest.substring(1).split("/");
    }

    /**
     * Accepts only "live/<station>" (2 parts) or 4 parts whose last three are ints. Every other id
     * throws, and since this runs inside the Callable, playWhenFound turns the throw into an error
     * state.
     */
    private Runnable playMediaId(String mediaId) {
        final String[] parts = parts(mediaId);
        if (parts != null && parts.length == 2 && "live".equals(parts[0])) {
            return browser.playStation(Integer.parseInt(parts[1]));
        } else if (parts != null && parts.length == 4) {
            return browser.playSegment(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
        }
        throw new IllegalArgumentException("Not playable: " + mediaId);
    }

    /** Finds what to play off the main thread (the tree loads from the server), then plays it on it. */
    private void playWhenFound(Callable<Runnable> find) {
        // Any throw from the Callable, or a null Runnable (RxJava 3's fromCallable errors on
        // null), goes to the error handler rather than to the session's caller.
        Single.fromCallable(find)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Runnable::run, e -> {
                    Log.w(TAG, "Nothing to play", e);
                    // The error state has position 0 and speed 0, and it remains until the next
                    // player event calls update().
                    session.setPlaybackState(new PlaybackStateCompat.Builder().setActions(ACTIONS)
                            .setState(PlaybackStateCompat.STATE_ERROR, 0, 0f)
                            .setErrorMessage(PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED, e.getMessage()).build());
                });
    }

    private void update() {
        // Position is read only while the player is started, and speed is 1 only while it is
        // playing, so a paused session reports speed 0.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state(), player.isStarted() ? player.getUnderlyingLocalPlayer().getPosition() : 0L,
                        player.isPlaying() ? 1f : 0f)
                .build());
        final MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
        final Station station = player.getStation();
        final Segment segment = player.getSegment();
        // Live mode needs a station. Otherwise the segment supplies the title, and its program's
        // title, if any, becomes the artist. With neither, empty metadata is set, which clears the
        // previous title.
        if (player.isLiveMode() && station != null) {
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, station.getName())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, station.getTagline());
        } else if (segment != null) {
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, segment.getTitle())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST,
                            segment.getProgram() != null ? segment.getProgram().getTitle() : null);
        }
        final MediaMetadataCompat built = metadata.build();
        session.setMetadata(built);
        // The session is active only while the player is started.
        session.setActive(player.isStarted());
        // The notification gets the same built metadata object the session got, so the two agree.
        notificationManager.update(session, built, player);
    }

    private int state() {
        // PREPARING with playWhenReady maps to BUFFERING, READY with playWhenReady maps to
        // PLAYING, and either without it maps to PAUSED. ENDED, IDLE and any other value map to
        // STOPPED.
        switch (player.getPlaybackState()) {
            case PREPARING:
                return player.isPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
            case READY:
                return player.isPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case ENDED:
            case IDLE:
            default:
                return PlaybackStateCompat.STATE_STOPPED;
        }
    }

    private class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // A paused player resumes where it was; otherwise play() is called.
            if (player.isPaused()) {
                player.resume();
            } else {
                player.play();
            }
        }

        @Override
        public void onPause() {
            player.pause();
        }

        @Override
        public void onStop() {
            player.stop();
        }

        @Override
        public void onSkipToNext() {
            player.skipToNext();
        }

        @Override
        public void onSeekTo(long pos) {
            player.seekTo(pos);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // The lambda defers parsing the id to the io thread, so a malformed id ends in the
            // error state instead of throwing here.
            playWhenFound(() -> playMediaId(mediaId));
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            playWhenFound(() -> browser.playForSearch(query));
        }
    }
}
