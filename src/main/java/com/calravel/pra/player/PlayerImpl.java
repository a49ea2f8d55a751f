/*
 * Plays either a station's live stream or queued on-demand segments through one local player that
 * is made on first use, and passes its events on to registered callbacks. Live play may put a
 * preroll ad first and hands timeshift seeking to SgRewind. On-demand play puts the chosen segment
 * and the playlist segments after it into one media source, and queuedSegments maps item
 * transitions back to segments. While timeline listeners are registered, a main-thread handler
 * polls position, duration and buffer every 500 ms. State queries read the state last delivered
 * through Callbacks.
 */
package com.calravel.pra.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.calravel.App;
import com.calravel.commons.func.Function;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.player.data.LivePlayerFactoryTypeStorage;
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;
import com.calravel.pma.feature.player.interactor.LivePlayerFactoryTypeGateway;
import com.calravel.pma.feature.player.view.PlayerControlHelper;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.local.SbtPlayerExoVideo;
import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;
import com.calravel.rbm.data.Underwriting;
import com.calravel.service.StationsCacheService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

public class PlayerImpl implements Player {
    /**
     * Poll interval of dispatchTimeline; the change flags compare with the previous tick, so
     * listeners hear of changes at most twice a second.
     */
    private static final long TIMELINE_PERIOD_MS = 500L;

    /**
     * Registered on the local player and also called directly by PlayerImpl, so switch and preroll
     * events reach the same callbacks as player events.
     */
    final Callbacks mCallbacks = new Callbacks();
    private final StationsCacheService stationsCacheService;
    /**
     * Copy-on-write, so a listener may unregister from inside onTimelineChange without disturbing
     * the loop in dispatchTimeline.
     */
    private final List<OnTimelineChangeListener> timelineListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks can cancel a pending tick before another is
     * posted.
     */
    private final Runnable timelineTick = this::dispatchTimeline;
    /**
     * Null until sgRewind() first runs; read it through that method only.
     */
    private SgRewind sgRewind;
    private final LivePlayerFactoryTypeGateway livePlayerTypes = new LivePlayerFactoryTypeStorage();
    /**
     * Null until getPlayerLocal() runs, and again after playLive drops a player of an outdated
     * type.
     */
    private SbtPlayer playerLocal;
    /**
     * The type playerLocal was made with; playLive compares it with the stored choice to decide on
     * a rebuild.
     */
    private LivePlayerFactoryType playerType;
    /**
     * Keeps segment in step with the queue: item i of the on-demand source is queuedSegments[i],
     * as both lists are filled together in playOnDemandSegment.
     */
    private final SbtPlayer.Listener itemTransitions = new SbtPlayer.Listener() {
        @Override
        public void onItemTransition(SbtMediaSource source, SbtMediaItem item, int index) {
            // the source moved on to the next queued segment: it is the player's segment now
            if (!liveMode && index < queuedSegments.size() && queuedSegments.get(index) != segment) {
                segment = queuedSegments.get(index);
                mCallbacks.onSwitchToOnDemand(segment);
            }
        }
    };
    /**
     * Starts true so that play() before anything was chosen takes a live branch.
     */
    private boolean liveMode = true;
    private Station station;
    private Stream stream;
    private Segment segment;
    /**
     * Set by setSegments; null means only the chosen segment is queued.
     */
    private List<Segment> playlist;
    /** the segments of the media source being played, in its order */
    private List<Segment> queuedSegments = Collections.emptyList();
    /**
     * -1 so that the first tick reports each value as changed, unless the value is itself -1.
     */
    private long lastPosition = -1L;
    private long lastDuration = -1L;
    private long lastBuffered = -1L;

    /**
     * context and uidProvider are not kept; the local player is made later, in getPlayerLocal.
     */
    public PlayerImpl(Context context, AppUidProvider uidProvider, StationsCacheService stationsCacheService) {
        this.stationsCacheService = stationsCacheService;
    }

    /**
     * The local player, made on first use (its ExoPlayer needs the running app) by the live player type chosen
     * (ExperimentalFragment): ExoPlayer itself for EXO, the Sbt local player around it for SBT and SBT_TWEAKED.
     */
    SbtPlayer getPlayerLocal() {
        if (playerLocal == null) {
            playerType = livePlayerTypes.getType();
            // Any type other than EXO wraps an SbtPlayerExoVideo in SbtPlayerLocal.
            playerLocal = playerType == LivePlayerFactoryType.EXO
                    ? new SbtPlayerExoVideo() : new SbtPlayerLocal(new SbtPlayerExoVideo());
            // playLive removes both listeners before release, so every new player needs them added
            // again.
            playerLocal.addPlayerListener(itemTransitions);
            playerLocal.addPlayerListener(mCallbacks);
        }
        return playerLocal;
    }

    private SgRewind sgRewind() {
        if (sgRewind == null) {
            sgRewind = new SgRewind(this, stationsCacheService);
        }
        return sgRewind;
    }

    Stream getStream() {
        return stream;
    }

    @Override
    public void addCallback(Callback callback) {
        // addIfAbsent keeps a callback from being registered twice and getting each event twice.
        mCallbacks.callbacks.addIfAbsent(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        mCallbacks.callbacks.remove(callback);
    }

    @Override
    public void registerOnTimelineChangeListener(OnTimelineChangeListener listener) {
        if (!timelineListeners.contains(listener)) {
            timelineListeners.add(listener);
        }
        // Removing first keeps a single pending tick; without it each registration would start
        // another 500 ms loop.
        handler.removeCallbacks(timelineTick);
        handler.post(timelineTick);
    }

    @Override
    public void unregisterOnTimelineChangeListener(OnTimelineChangeListener listener) {
        timelineListeners.remove(listener);
        // Polling stops only when the last listener leaves; dispatchTimeline also stops reposting
        // on an empty list.
        if (timelineListeners.isEmpty()) {
            handler.removeCallbacks(timelineTick);
        }
    }

    private void dispatchTimeline() {
        if (timelineListeners.isEmpty()) {
            return;
        }
        final SbtPlayer player = getPlayerLocal();
        // In live mode a non-null SgRewind position means a timeshift is active, and its position,
        // duration and buffer replace the player's; null falls back to the player.
        final Long rewindPosition = liveMode ? sgRewind().getPosition() : null;
        final long position = rewindPosition != null ? rewindPosition : player.getPosition();
        final long duration = rewindPosition != null ? sgRewind().getDuration() : player.getDuration();
        // The player's buffer is a length ahead of position, so it is added to give an end point:
        // position 10000 and buffer 4000 report 14000. The SgRewind value is used as it stands.
        final long buffered = rewindPosition != null ? sgRewind().getBufferDuration()
                : position + player.getBufferDuration();
        for (OnTimelineChangeListener l : timelineListeners) {
            l.onTimelineChange(position, position != lastPosition, duration, duration != lastDuration,
                    buffered, buffered != lastBuffered);
        }
        // Stored after notifying, so each flag compares with the tick before.
        lastPosition = position;
        lastDuration = duration;
        lastBuffered = buffered;
        // The tick re-posts itself; the chain ends at the first tick with no listeners or when
        // unregister removes it.
        handler.postDelayed(timelineTick, TIMELINE_PERIOD_MS);
    }

    @Override
    public void playLive(Station station) {
        if (playerLocal != null && playerType != livePlayerTypes.getType()) {
            // another live player was chosen: the next live play makes it
            playerLocal.stop();
            playerLocal.removePlayerListener(itemTransitions);
            playerLocal.removePlayerListener(mCallbacks);
            // Listeners come off before release; the player getPlayerLocal makes next gets both
            // again.
            playerLocal.release();
            playerLocal = null;
        }
        this.station = station;
        stream = station.getDefaultStream();
        // Live play clears the on-demand segment, so getSegment returns null while live.
        segment = null;
        liveMode = true;
        sgRewind().onPlayerStop();
        // Callbacks hear of the switch even when the station has nothing playable, because the
        // stop below comes after.
        mCallbacks.onSwitchToLive(station);
        // With no default stream or URL the player stops instead of staying on the old source, and
        // onPlayerPlayLive is skipped, so SgRewind stays stopped.
        if (stream == null || stream.getUrl() == null) {
            getPlayerLocal().stop();
            return;
        }
        final SbtMediaItem live = SbtMediaItem.from(Uri.parse(stream.getUrl()));
        // Null means this station has no preroll and the stream is prepared alone.
        final Underwriting preroll = App.ctx().underwritingManager().preroll(station);
        if (preroll == null) {
            play(live, true);
        } else {
            // the preroll first, as an ad item, then the stream
            getPlayerLocal().prepare(SbtMediaSources.of(new SbtMediaItem(Uri.parse(preroll.getPrerollUrl()),
                    Function.identity(), null, AD_INFO), live), true);
            // Announced right after prepare; play is true there, so playback opens with the ad
            // item.
            mCallbacks.onPrerollStarted();
        }
        sgRewind().onPlayerPlayLive();
    }

    @Override
    public void setLiveDataAndSwitch(Station station) {
        // A null station is ignored rather than passed to playLive, which reads its stream.
        if (station != null) {
            playLive(station);
        }
    }

    @Override
    public void playOnDemand(Segment segment, Program program, boolean play) {
        playOnDemandSegment(segment, program, null, play);
    }

    @Override
    public void playOnDemandSegment(Segment segment, Program program, String logoUri, boolean play) {
        // The given program only fills a missing one and never overwrites the segment's own.
        if (program != null && segment.getProgram() == null) {
            segment.setProgram(program);
        }
        this.segment = segment;
        liveMode = false;
        // Clears the queued segment shown on the controls, which setSegments set, since a segment
        // plays now.
        PlayerControlHelper.Enqueuer.INSTANCE.getEnqueuedSegmentUpdates().setValue(null);
        sgRewind().onPlayerStop();
        mCallbacks.onSwitchToOnDemand(segment);
        // With no URL the player stops, but segment and on-demand mode remain set and callbacks
        // have already heard of the switch.
        if (url(segment) == null) {
            getPlayerLocal().stop();
            return;
        }
        // the chosen segment, then the playlist's segments after it that have something to play
        final List<SbtMediaItem> items = new ArrayList<>();
        final List<Segment> queued = new ArrayList<>();
        // -1 when there is no playlist or it lacks the segment by equals; then only the chosen
        // segment is queued.
        final int first = playlist != null ? playlist.indexOf(segment) : -1;
        // Example: playlist [A, B, C, D], segment B and C without a URL give items and queue [B,
        // D], so item index 1 maps to D.
        for (Segment s : first >= 0 ? playlist.subList(first, playlist.size()) : Collections.singletonList(segment)) {
            if (url(s) != null) {
                items.add(SbtMediaItem.from(Uri.parse(url(s))));
                queued.add(s);
            }
        }
        // Replaced before prepare so that transitions of the new source index into the matching
        // list.
        queuedSegments = queued;
        getPlayerLocal().prepare(SbtMediaSources.of(items.toArray(new SbtMediaItem[0])), play);
    }

    private void play(SbtMediaItem item, boolean play) {
        getPlayerLocal().prepare(SbtMediaSources.of(item), play);
    }

    private static String url(Segment segment) {
        // Video wins when the segment has it; otherwise the audio URL, which may be null.
        return segment.hasVideo() ? segment.getVideoUrl() : segment.getAudioUrl();
    }

    @Override
    public void setSegments(List<Segment> segments, String logoUrl) {
        // The playlist is read only at the next playOnDemandSegment; setting it does not change
        // what plays now.
        playlist = segments;
        // the queue's first segment waits on the player's controls until a segment plays
        PlayerControlHelper.Enqueuer.INSTANCE.getEnqueuedSegmentUpdates()
                .setValue(segments == null || segments.isEmpty() ? null : segments.get(0));
    }

    @Override
    public void play() {
        // Branches in order: live with no station and a temporary queue station, live with no
        // station, live with a station (restarted from scratch), on-demand with a segment;
        // on-demand without a segment does nothing.
        if (liveMode && station == null && PlayerControlHelper.INSTANCE.isTempStationForQueueSet()) {
            // nothing played yet: the station selected on the player's controls, else the one chosen for live
            PlayerControlHelper.INSTANCE.playStationForQueue();
        } else if (liveMode && station == null) {
            playLive(App.ctx().model().getLiveSelectedStation());
        } else if (liveMode) {
            playLive(station);
        } else if (!liveMode && segment != null) {
            // Restarts the current segment with its playlist queue; a null program leaves the
            // segment's program as it is.
            playOnDemandSegment(segment, null, null, true);
        }
    }

    @Override
    public void pause() {
        // Only playWhenReady changes and the source stays prepared, so resume carries on from the
        // same point.
        getPlayerLocal().setPlayWhenReady(false);
    }

    @Override
    public void resume() {
        getPlayerLocal().setPlayWhenReady(true);
    }

    @Override
    public void stop() {
        getPlayerLocal().stop();
        // SgRewind stops together with the player, so no timeshift state outlives playback.
        sgRewind().onPlayerStop();
    }

    @Override
    public void skipToNext() {
        getPlayerLocal().next();
    }

    @Override
    public void seekTo(long positionMs) {
        // In live mode SgRewind takes the seek when it returns true; otherwise the player seeks
        // itself.
        if (liveMode && sgRewind().seek(positionMs)) {
            return;
        }
        getPlayerLocal().seekTo(positionMs);
    }

    @Override
    public void seekRelative(long deltaMs) {
        if (liveMode && sgRewind().seekRelative(deltaMs)) {
            return;
        }
        final SbtPlayer player = getPlayerLocal();
        // Clamped at zero: position 5000 and delta -10000 seek to 0, not -5000. There is no upper
        // clamp here.
        player.seekTo(Math.max(0L, player.getPosition() + deltaMs));
    }

    @Override
    public Pair<Boolean, Boolean> canSgRewind() {
        return sgRewind().onPlayerCanSgRewind();
    }

    @Override
    public void playSgRewindNext() {
        sgRewind().onPlayerPlaySgRewindNext();
    }

    @Override
    public void playSgRewindPrev() {
        sgRewind().onPlayerPlaySgRewindPrev();
    }

    // The state as last reported to the callbacks, so that a callback that asks sees the state it is told of
    @Override
    public boolean isStarted() {
        return mCallbacks.state != SbtPlayer.PlaybackState.IDLE;
    }

    @Override
    public boolean isPlaying() {
        // Playing needs both play-wanted and READY; PREPARING with play wanted counts as neither
        // playing nor paused.
        return mCallbacks.playWhenReady && mCallbacks.state == SbtPlayer.PlaybackState.READY;
    }

    @Override
    public boolean isPaused() {
        return !mCallbacks.playWhenReady && (mCallbacks.state == SbtPlayer.PlaybackState.PREPARING
                || mCallbacks.state == SbtPlayer.PlaybackState.READY);
    }

    @Override
    public boolean isPlayWhenReady() {
        return mCallbacks.playWhenReady;
    }

    @Override
    public SbtPlayer.PlaybackState getPlaybackState() {
        return mCallbacks.state;
    }

    @Override
    public boolean isLiveMode() {
        return liveMode;
    }

    @Override
    public boolean isOnDemandMode() {
        return !liveMode;
    }

    @Override
    public Station getStation() {
        return station;
    }

    @Override
    public Station getCurrentlyPlayingStation() {
        // Null during on-demand play, while getStation still returns the last live station.
        return liveMode ? station : null;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public int getBufferedPercentage() {
        return getPlayerLocal().getLoadingPercentage();
    }

    @Override
    public void setVisualOutContainer(ViewGroup container) {
        getPlayerLocal().setVisualOutContainer(container);
    }

    @Override
    public void setUseController(boolean use) {
        getPlayerLocal().setUseController(use);
    }

    /** No cast session: no cast device is available here. */
    @Override
    public boolean isRemoteSessionEnabled() {
        return false;
    }

    @Override
    @Deprecated
    public SbtPlayer getUnderlyingLocalPlayer() {
        return getPlayerLocal();
    }

    /** Hands the local player's events and the app's own to every registered callback. */
    static class Callbacks implements Callback {
        /**
         * Copy-on-write, so a callback may add or remove callbacks while an event is being handed
         * out.
         */
        final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
        /**
         * volatile, so readers on other threads see the last written values without locking.
         */
        volatile SbtPlayer.PlaybackState state = SbtPlayer.PlaybackState.IDLE;
        volatile boolean playWhenReady;

        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
            // Stored before notifying, so a callback asking isPlaying during this call gets the
            // new state.
            this.state = state;
            this.playWhenReady = playWhenReady;
            for (Callback c : callbacks) c.onPlayerStateChanged(state, playWhenReady);
        }

        @Override
        public void onError(SbtPlayerException e) {
            for (Callback c : callbacks) c.onError(e);
        }

        @Override
        public void onItemTransition(SbtMediaSource source, SbtMediaItem item, int positionInWindow) {
            for (Callback c : callbacks) c.onItemTransition(source, item, positionInWindow);
        }

        @Override
        public void onAdEvent(SbtPlayer.AdEvent adEvent) {
            for (Callback c : callbacks) c.onAdEvent(adEvent);
        }

        @Override
        public void onSwitchToLive(Station station) {
            for (Callback c : callbacks) c.onSwitchToLive(station);
        }

        @Override
        public void onSwitchToOnDemand(Segment segment) {
            for (Callback c : callbacks) c.onSwitchToOnDemand(segment);
        }

        @Override
        public void onPrerollStarted() {
            for (Callback c : callbacks) c.onPrerollStarted();
        }

        @Override
        public void onSgRewindShiftChanged(int shiftSeconds) {
            for (Callback c : callbacks) c.onSgRewindShiftChanged(shiftSeconds);
        }
    }
}
