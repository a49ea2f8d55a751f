/*
 * Turns player state and playback events into LiveData that the player control screen observes:
 * visibility, play/pause state, seek/stop enablement, prompt panel contents and button colors.
 * Input arrives from three places: Player.Callback events and timeline ticks, channel ids
 * collected from SelectedChannelIdRepo, and shared LiveData held by PlayerControlHelper. Most
 * events end in refreshViewState, which re-derives every flag from the player at once, while
 * timeline ticks and a few events set single flags. The view must call onViewLifecycleStart and
 * onViewLifecycleStop in pairs, because they attach and detach the player callback and gate the
 * timeline listener. Observers on the shared helper LiveData are attached forever in init and
 * removed in onCleared.
 */
package com.calravel.pma.feature.player.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.R
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.interactor.ConfigurationRepo
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.player.interactor.CanSeekCurrentLiveContentUseCase
import com.calravel.pma.feature.player.view.PlayerControlFragment
import com.calravel.pma.feature.player.view.PlayerControlHelper.Enqueuer
import com.calravel.pma.feature.player.view.PlayerControlHelper.autoplayIfNeeded
import com.calravel.pma.feature.player.view.PlayerControlHelper.forceHidePrompt
import com.calravel.pma.feature.player.view.PlayerControlHelper.isTempStationForQueueSet
import com.calravel.pma.feature.player.view.PlayerControlHelper.mForceOnDemandVisibility
import com.calravel.pma.feature.player.view.PlayerControlHelper.updatePlayerState
import com.calravel.pra.player.Player
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.Stations
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Dependencies come from Hilt; the player is shared, so every listener this class adds to it is
 * removed again in onViewLifecycleStop or onCleared.
 */
@HiltViewModel
class PlayerControlViewModel @Inject constructor(
    private val player: Player,
    private val selectedChannelIdRepo: SelectedChannelIdRepo,
    private val stationService: StationService,
    private val configurationRepo: ConfigurationRepo,
    private val isSegmentShareMenuAvailable: IsSegmentShareMenuAvailable
) : ViewModel() {

    /**
     * All fields are nullable so one instance can carry only playing/enabled and another only
     * colors, leaving the rest null; refreshViewState emits both kinds into the collapsed button
     * state.
     */
    data class PlayPauseBtnState(
        val playing: Boolean? = null,
        val enabled: Boolean? = null,
        val fgColor: Int? = null,
        val bgColor: Int? = null
    )

    /**
     * ON_DEMAND is posted when a segment is enqueued, LIVE carries the selected station's name
     * after a channel switch when the prompt conditions hold, and NONE clears the panel.
     */
    sealed interface PromptType {
        object ON_DEMAND : PromptType
        data class LIVE(val channelName: String) : PromptType
        object NONE : PromptType
    }

    /**
     * True only between onViewLifecycleStart and onViewLifecycleStop; it gates both registering
     * and unregistering the timeline listener, so playback events while the view is stopped
     * register nothing.
     */
    private var enableTimelineListener: Boolean = false
    /**
     * Set on each channel selection; refreshViewState uses it as the color source when nothing is
     * playing, switch-to-live compares against it, and it is the target of setLiveDataAndSwitch.
     */
    var lastSelectedStation: Station? = null

    private val playerCallback = object : Player.Callback {

        override fun onSwitchToLive(station: Station?) {
            refreshViewState()
        }

        override fun onSwitchToOnDemand(segment: Segment?) {
            refreshViewState()
        }

        // Sets only the two button states, without a full refresh, so the next refreshViewState
        // overwrites this disabled state.
        override fun onPrerollStarted() {
            showDisabledPause()
        }

        override fun onError(error: SbtPlayerException?) {
            refreshViewState()
        }

        // The view is refreshed first, then the timeline listener follows playback: READY with
        // playWhenReady registers it, IDLE or ENDED unregisters it, and READY while paused leaves
        // it as it was.
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            refreshViewState()

            when (state) {
                SbtPlayer.PlaybackState.READY ->
                    if (playWhenReady) onPlay() else onPause()

                SbtPlayer.PlaybackState.IDLE,
                SbtPlayer.PlaybackState.ENDED ->

                    onStop()

                else -> Unit
            }
        }

        private fun onPlay() {
            startListenToTimeline()
        }

        private fun onStop() {
            stopListenToTimeline()
        }

        private fun onPause() {}

    }

    /**
     * Positions are in milliseconds. For HLS playback it returns early, leaving the seek buttons
     * as refreshViewState set them. Example: position 12000 and buffered 50000 enable both buttons
     * (12000 > 10000 and 38000 > 30000); at position 8000 backward is disabled.
     */
    private val timelineChangeListener = object : Player.OnTimelineChangeListener {
        override fun onTimelineChange(
            position: Long, positionChanged: Boolean,
            duration: Long, durationChanged: Boolean,
            buffered: Long, bufferedChanged: Boolean
        ) {
            if (CanSeekCurrentLiveContentUseCase.isPlayingHls(player)) {
                return
            }
            if (bufferedChanged || positionChanged) {
                // The thresholds match the 10000 ms backward and 30000 ms forward steps in the
                // click handlers, so a seek button is enabled only when that much room exists.
                setSeekBkwdButtonEnabled(position > 10 * 1000)
                setSeekFrwdButtonEnabled(buffered - position > 30 * 1000)
            }
        }
    }

    private val _displaying = MutableLiveData<Boolean>()
    private val _showBufferProgressAnimated = MutableLiveData<Boolean>()

    private val _showLoadingIndicator = MutableLiveData<Boolean>()
    private val _showLoadingIndeterminate = MutableLiveData<Unit>()

    private val _collapsedPlayPauseBtnDisplaying = MutableLiveData<Boolean>()
    private val _collapsedPlayPauseBtnState = MutableLiveData<PlayPauseBtnState>()
    private val _collapsedSwitchToLiveVisible = MutableLiveData<Boolean>()
    val prevBtnDisplaying: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val nextBtnDisplaying: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val displaySharePanel: MutableLiveData<Boolean> = MutableLiveData()

    private val _promptPanel = MutableLiveData<PromptType>()
    private val _promptPlayBtnColor = MutableLiveData<Int>()

    private val _expandedPlaybackCtrlDisplaying = MutableLiveData<Boolean>()
    private val _expandedSeekBackwardBtnEnabled = MutableLiveData<Boolean>()
    private val _expandedStopBtnEnabled = MutableLiveData<Boolean>()
    private val _expandedPlayPauseBtnState = MutableLiveData<PlayPauseBtnState>()
    private val _expandedSeekForwardBtnEnabled = MutableLiveData<Boolean>()

    private val _seekBarPanelDisplaying = MutableLiveData<Boolean>()
    private val _expandedSwitchToLiveDisplaying = MutableLiveData<Boolean>()

    /**
     * Only true has an effect here, forcing the player visible; false is handled by
     * refreshViewState, which reads the same flag in live mode.
     */
    private val mForceOnDemandVisibilityObserver =
        Observer<Boolean> { b ->
            if (b) {
                _displaying.value = true
            }
        }

    /**
     * The prompt is posted while _displaying is set at once. A null segment clears the prompt and
     * also resets the forced on-demand visibility.
     */
    private val enqueuedSegmentObserver = Observer<Segment?> { segment ->
        if (segment != null) {
            _promptPanel.postValue(PromptType.ON_DEMAND)
            if (segment.isHidePlayer) {
                _displaying.value = false
            }
        } else {
            _promptPanel.postValue(PromptType.NONE)
            mForceOnDemandVisibility.value = false
        }
    }

    /**
     * The signal is consumed by resetting it to null, which notifies this observer again with
     * null; the early return ignores that echo.
     */
    private val forceHidePromptObserver = Observer<Unit?> {
        if (it == null) return@Observer
        forceHidePrompt.value = null
        _promptPanel.postValue(PromptType.NONE)
    }

    val displaying: LiveData<Boolean>
        get() = _displaying

    val showBufferProgressAnimated: LiveData<Boolean>
        get() = _showBufferProgressAnimated

    val showLoadingIndicator: LiveData<Boolean>
        get() = _showLoadingIndicator

    val showLoadingIndeterminate: LiveData<Unit>
        get() = _showLoadingIndeterminate

    val collapsedPlayPauseBtnDisplaying: LiveData<Boolean>
        get() = _collapsedPlayPauseBtnDisplaying
    val collapsedPlayPauseBtnState: LiveData<PlayPauseBtnState>
        get() = _collapsedPlayPauseBtnState
    val collapsedSwitchToLiveVisible: LiveData<Boolean>
        get() = _collapsedSwitchToLiveVisible

    val promptPanel: LiveData<PromptType>
        get() = _promptPanel

    val promptPlayBtnColor: LiveData<Int>
        get() = _promptPlayBtnColor

    val expandedPlaybackCtrlDisplaying: LiveData<Boolean>
        get() = _expandedPlaybackCtrlDisplaying
    val expandedSeekBackwardBtnEnabled: LiveData<Boolean>
        get() = _expandedSeekBackwardBtnEnabled
    val expandedStopBtnEnabled: LiveData<Boolean>
        get() = _expandedStopBtnEnabled
    val expandedPlayPauseBtnState: LiveData<PlayPauseBtnState>
        get() = _expandedPlayPauseBtnState
    val expandedSeekForwardBtnEnabled: LiveData<Boolean>
        get() = _expandedSeekForwardBtnEnabled
    val seekBarPanelDisplaying: LiveData<Boolean>
        get() = _seekBarPanelDisplaying
    val expandedSwitchToLiveDisplaying: LiveData<Boolean>
        get() = _expandedSwitchToLiveDisplaying

    /**
     * Channel ids are collected for the life of viewModelScope. A ViewModel has no lifecycle
     * owner, so observeForever is used and onCleared must remove each observer.
     */
    init {
        viewModelScope.launch {
            selectedChannelIdRepo.updates.collect { stationId ->
                onChannelSelected(stationId)
            }
        }
        mForceOnDemandVisibility.observeForever(mForceOnDemandVisibilityObserver)
        Enqueuer.enqueuedSegmentUpdates.observeForever(enqueuedSegmentObserver)
        forceHidePrompt.observeForever(forceHidePromptObserver)
    }

    override fun onCleared() {
        mForceOnDemandVisibility.removeObserver(mForceOnDemandVisibilityObserver)
        Enqueuer.enqueuedSegmentUpdates.removeObserver(enqueuedSegmentObserver)
        forceHidePrompt.removeObserver(forceHidePromptObserver)
    }

    /**
     * The station must already be in memory, or the !! throws. lastSelectedStation is stored
     * before refreshViewState because the refresh reads it for colors and switch-to-live
     * visibility.
     */
    private fun onChannelSelected(stationId: Int) {
        val station = stationService.getStationFromMemOrNull(stationId)!!
        lastSelectedStation = station
        updatePlayerState(station)
        autoplayIfNeeded()
        if (shouldShowPromptToPlayLiveOnChannelSelect(stationId)) {
            _promptPanel.postValue(PromptType.LIVE(station.name))
        } else {
            _promptPanel.postValue(PromptType.NONE)
        }
        refreshViewState()
    }

    /**
     * The live prompt is shown only when the resource flag turns automatic live start off and a
     * temporary station for the queue is set.
     */
    private fun shouldShowPromptToPlayLiveOnChannelSelect(stationId: Int) =
        isStartLiveWhenSwitchDisabled()
                && isTempStationForQueueSet()

    private fun isStartLiveWhenSwitchDisabled() =
        !Res.get().getBoolean(R.bool.startLiveAudioWhenSwitchingAutomatically)

    private fun playingOnDemand(player: Player): Boolean {
        return player.isOnDemandMode && player.station != null
                && StationService.isStationPlayable(player.station)
    }

    private fun playingDifferentChannel(player: Player, stationId: Int): Boolean {
        return !player.isOnDemandMode && isTempStationForQueueSet()
    }

    /**
     * Both buttons show playing but disabled; colors are left null.
     */
    fun showDisabledPause() {
        _collapsedPlayPauseBtnState.value =
            PlayPauseBtnState(playing = true, enabled = false)
        _expandedPlayPauseBtnState.value =
            PlayPauseBtnState(playing = true, enabled = false)
    }

    fun setSeekBkwdButtonEnabled(enabled: Boolean) {
        _expandedSeekBackwardBtnEnabled.value = enabled
    }

    fun setSeekFrwdButtonEnabled(enabled: Boolean) {
        _expandedSeekForwardBtnEnabled.value = enabled
    }

    /**
     * The collapsed play/pause button, expanded playback controls and seek bar are always shown or
     * hidden together.
     */
    private fun displayPlayerControls(display: Boolean) {
        _collapsedPlayPauseBtnDisplaying.value = display
        _expandedPlaybackCtrlDisplaying.value = display
        _seekBarPanelDisplaying.value = display
    }

    /**
     * A null pair sets both LiveData to null, which is what on-demand mode passes.
     */
    private fun displayPrevNextButtons(display: Pair<Boolean?, Boolean?>?) {
        prevBtnDisplaying.value = display?.first
        nextBtnDisplaying.value = display?.second
    }

    /**
     * Does nothing while the view is stopped, so callbacks and play clicks in that window do not
     * attach the listener.
     */
    private fun startListenToTimeline() {
        if (enableTimelineListener) {
            player.registerOnTimelineChangeListener(timelineChangeListener)
        }
    }

    private fun stopListenToTimeline() {
        if (enableTimelineListener) {
            player.unregisterOnTimelineChangeListener(timelineChangeListener)
        }
    }

    /**
     * The flag is set before checking isStarted so that startListenToTimeline really registers.
     * The final refresh catches up on player changes made while the view was stopped.
     */
    fun onViewLifecycleStart() {
        player.addCallback(playerCallback)
        enableTimelineListener = true
        if (player.isStarted) {
            startListenToTimeline()
        }
        refreshViewState()
    }

    /**
     * Unregistering must come before clearing the flag, because the guard in stopListenToTimeline
     * would otherwise skip it.
     */
    fun onViewLifecycleStop() {
        player.removeCallback(playerCallback)
        stopListenToTimeline()
        enableTimelineListener = false
    }

    /**
     * Example: in PREPARING, loading is true, so both play/pause buttons show playing but disabled
     * and stop is enabled. In READY with playWhenReady false, the buttons show not playing,
     * enabled, and seek and stop are enabled.
     */
    fun refreshViewState() {
        // playback control
        val liveMode = player.isLiveMode
        val stopEnabled = player.playbackState == SbtPlayer.PlaybackState.READY
        val seekEnabled = player.playbackState == SbtPlayer.PlaybackState.READY
        val loading = player.playbackState == SbtPlayer.PlaybackState.PREPARING
        val playing = player.isPlayWhenReady && player.playbackState == SbtPlayer.PlaybackState.READY

        if (liveMode) {
            displaySharePanel.value = true
            val liveStation = NowPlayingService.identifyLiveStation()
            // Forced on-demand visibility keeps the player shown and skips the controls and
            // prev/next update for this pass.
            if (mForceOnDemandVisibility.value == true) {
                _displaying.value = true
            } else {
                _displaying.value = PlayerControlFragment.isPlayerCanBeShown(liveStation)
                if (_displaying.value == true) {
                    displayPlayerControls(liveStation != null && Stations.hasStream(liveStation))
                    displayPrevNextButtons(player.canSgRewind())
                }
            }
        } else {
            // Outside live mode the player must hold a segment, or the !! throws.
            val segment = player.getSegment()!!
            displaySharePanel.value = isSegmentShareMenuAvailable(segment)
            _displaying.value = true
            displayPlayerControls(true)
            displayPrevNextButtons(null)
            _collapsedPlayPauseBtnDisplaying.value = true
        }

        _showLoadingIndicator.value = loading

        _collapsedPlayPauseBtnState.value =
            PlayPauseBtnState(playing = loading || playing, enabled = !loading)
        _collapsedSwitchToLiveVisible.value = shouldDisplaySwitchToLiveCollapsed()

        _expandedPlayPauseBtnState.value =
            PlayPauseBtnState(playing = loading || playing, enabled = !loading)
        _expandedStopBtnEnabled.value = loading || stopEnabled
        _expandedSeekBackwardBtnEnabled.value = seekEnabled
        _expandedSeekForwardBtnEnabled.value = seekEnabled
        _expandedSwitchToLiveDisplaying.value = shouldDisplaySwitchToLiveExpanded()

        (player.getCurrentlyPlayingStation() ?: lastSelectedStation)?.let {
            val conf = configurationRepo.getConfigurationForStation(it.id)
            val fgColor = conf.playerCompressedPlayBtnFgColor
            val bgColor = conf.playerCompressedPlayBtnBgColor
            _collapsedPlayPauseBtnState.postValue(
                PlayPauseBtnState(null, null, fgColor, bgColor)
            )
            _promptPlayBtnColor.postValue(fgColor)
        }
    }

    /**
     * The collapsed button appears only when the expanded one would and the player is not playing.
     */
    private fun shouldDisplaySwitchToLiveCollapsed(): Boolean {
        return shouldDisplaySwitchToLiveExpanded() && !player.isPlaying
    }

    /**
     * Shown in on-demand mode, or in live mode when a station is playing that differs from the
     * last selected one.
     */
    private fun shouldDisplaySwitchToLiveExpanded(): Boolean {
        val liveMode = player.isLiveMode
        val currentlyPlayingStation = player.getCurrentlyPlayingStation()
        return !liveMode ||
                (liveMode
                        && currentlyPlayingStation != null
                        && currentlyPlayingStation != lastSelectedStation)
    }

    /**
     * wasPlaying is read before toggling, because the toggle changes player.isPlaying. The
     * indeterminate loading event fires only when starting playback.
     */
    fun onUserClickCollapsedPlayPause() {
        val wasPlaying = player.isPlaying
        onUserClickExpandedPlayPause()
        if (!wasPlaying) {
            _showLoadingIndeterminate.value = Unit
        }
    }

    fun onUserClickCollapsedSwitchToLive() {
        onUserClickExpandedSwitchToLive()
    }

    fun onUserClickExpandedForward() {
        player.seekRelative(30000)
    }

    /**
     * The buffer progress animation is requested only when the resource flag enables it.
     */
    fun onUserClickExpandedStop() {
        player.stop()
        if (Res.bool(R.bool.showBufferProgressBarDecreasing)) {
            _showBufferProgressAnimated.value = true
        }
    }

    /**
     * Pause if playing, resume if paused, otherwise a fresh play. That last branch also tries to
     * attach the timeline listener, which only works while the view is started.
     */
    fun onUserClickExpandedPlayPause() {
        if (player.isPlaying) {
            player.pause()
        } else if (player.isPaused) {
            player.resume()
        } else {
            player.play()
            startListenToTimeline()
        }
    }

    fun onUserClickExpandedBackward() {
        player.seekRelative(-10000)
    }

    fun onUserClickExpandedSwitchToLive() {
        player.setLiveDataAndSwitch(lastSelectedStation)
    }

    /**
     * Clearing the force flag lets the refresh that follows decide visibility from the live
     * station again.
     */
    fun onUserClickPromptPanelClose() {
        _promptPanel.value = PromptType.NONE
        mForceOnDemandVisibility.value = false
        refreshViewState()
    }

    /**
     * Prev/next availability is re-read after each step, since stepping changes what
     * player.canSgRewind reports.
     */
    fun onUserClickExpandedNext(){
        player.playSgRewindNext()
        displayPrevNextButtons(player.canSgRewind())
    }

    fun onUserClickExpandedPrevious() {
        player.playSgRewindPrev()
        displayPrevNextButtons(player.canSgRewind())

    }

}
