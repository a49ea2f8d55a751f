/*
 * Shows the collapsed player bar and keeps it in sync with the activity-scoped
 * PlayerControlViewModel. onViewCreated subscribes each LiveData to a matching setter and sends
 * play/pause and switch-to-live clicks back to the view model. The shared buffer progress bar is
 * driven three ways: a timed fill or drain animation, a 100 ms polling loop on the audio service,
 * and an indeterminate mode. progressUpdateHandler holds the delayed posts of that polling loop,
 * and onStop clears them.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.LayoutPlayerCollapsedBinding
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class PlayerControlCollapsedFragment : Fragment(R.layout.layout_player_collapsed) {

    private val vm: PlayerControlViewModel by activityViewModels()

    internal val collapsed: LayoutPlayerCollapsedBinding by viewBinding(LayoutPlayerCollapsedBinding::bind)

    /**
     * Main-looper handler, so the delayed posts below can touch views directly.
     */
    private val progressUpdateHandler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collapsed.expand.setOnClickListener { expand() }

        vm.displaying.observe(viewLifecycleOwner) { Ui.setDisplaying(view, it) }

        vm.showBufferProgressAnimated.observe(
            viewLifecycleOwner,
            ::showBufferProgressAnimated,
        )

        vm.showLoadingIndicator.observe(
            viewLifecycleOwner,
            ::showLoadingIndicator,
        )

        vm.showLoadingIndeterminate.observe(
            viewLifecycleOwner,
            ::showLoadingIndeterminate,
        )

        vm.collapsedPlayPauseBtnDisplaying.observe(
            viewLifecycleOwner,
            ::displayCollapsedPlaybackControls,
        )

        vm.collapsedPlayPauseBtnState.observe(
            viewLifecycleOwner,
        ) { state ->
            state.enabled?.apply { setCollapsedPlayPauseButtonEnabled(this) }
            state.playing?.apply { setCollapsedPlayPauseButtonPlaying(this) }
            state.fgColor?.apply { collapsed.playPause.setColorFilter(this) }
            state.bgColor?.apply { collapsed.playPauseContainer.setBackgroundColor(this) }
        }

        vm.collapsedSwitchToLiveVisible.observe(
            viewLifecycleOwner,
            ::setCollapsedSwitchToLiveVisible,
        )

        collapsed.playPause.setOnClickListener { vm.onUserClickCollapsedPlayPause() }
        collapsed.switchToLive.setOnClickListener { vm.onUserClickCollapsedSwitchToLive() }
    }

    override fun onStop() {
        super.onStop()
        // A null token removes every pending post, which ends the polling loop and any pending 400
        // ms hide while the fragment is stopped.
        progressUpdateHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The cast fails unless this fragment is hosted inside a PlayerControlFragment.
     */
    private fun expand() {
        (parentFragment as PlayerControlFragment).expand()
    }

    /**
     * Runs 30 ticks 35 ms apart, about one second in total. Forward, the bar fills from 3 to 100;
     * in reverse, it drains from 96 to 0. The bar is shown on subscribe and hidden when the
     * sequence terminates.
     */
    fun showBufferProgressAnimated(reverse: Boolean) {
        val start = if (reverse) 30 else 0
        val direction = if (reverse) -1 else 1
        val current = AtomicInteger(start)
        Observable.interval(35, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(30)
            .doOnSubscribe { collapsed.progressBarBufferProgress.visibility = View.VISIBLE }
            .doOnTerminate { collapsed.progressBarBufferProgress.visibility = View.GONE }
            .forEach {
                // Integer division: the first forward tick gives 1*100/30 = 3, and the first
                // reverse tick gives 29*100/30 = 96.
                val percent = current.addAndGet(direction) * 100 / 30
                collapsed.progressBarBufferProgress.progress = percent
            }
    }

    /**
     * Updates the buffer progress bar
     * with a percentage-based indication of current position within the buffering range.
     *
     * @param show 'true' for a buffering progress indicator and 'false' for none
     */
    fun showLoadingIndicator(show: Boolean) {
        // Hiding resets the progress and uses INVISIBLE, so the bar keeps its layout space.
        if (!show) {
            collapsed.progressBarBufferProgress.progress = 0
            collapsed.progressBarBufferProgress.visibility = View.INVISIBLE
            return
        }
        val bufferedPercentage = App.getAudioService().bufferedPercentage
        val bufRatio = bufferedPercentage.toFloat() / 100
        // When fully buffered (for example 100 gives a ratio of 1.0), the bar is filled, hidden
        // 400 ms later, and not polled again.
        if (bufRatio >= 1.0f) {
            collapsed.progressBarBufferProgress.progress = 100
            progressUpdateHandler.postDelayed({
                collapsed.progressBarBufferProgress.visibility = View.GONE
            }, 400L)
        } else {
            // With nothing buffered yet, a spinner is shown; otherwise the bar is determinate, for
            // example 45 sets the progress to 45.
            if (bufferedPercentage == 0) {
                if (!collapsed.progressBarBufferProgress.isIndeterminate) {
                    collapsed.progressBarBufferProgress.isIndeterminate = true
                }
                Ui.setVisibility(collapsed.progressBarBufferProgress, true)
            } else {
                if (collapsed.progressBarBufferProgress.isIndeterminate) {
                    collapsed.progressBarBufferProgress.isIndeterminate = false
                }
                collapsed.progressBarBufferProgress.visibility = View.VISIBLE
                collapsed.progressBarBufferProgress.progress = bufferedPercentage
            }
            // Polls again in 100 ms while the service is started but neither playing nor paused.
            // Once that condition is false, the call takes the hide branch and the loop stops.
            progressUpdateHandler.postDelayed({
                val audioService = App.getAudioService()
                showLoadingIndicator(
                    audioService.isStarted && !audioService.isPlaying && !audioService.isPaused
                )
            }, 100L)
        }
    }

    /**
     * The Unit value carries no data; each emission only switches the bar to indeterminate and
     * shows it.
     */
    fun showLoadingIndeterminate(ignore: Unit) {
        if (!collapsed.progressBarBufferProgress.isIndeterminate) {
            collapsed.progressBarBufferProgress.isIndeterminate = true
        }
        Ui.setVisibility(collapsed.progressBarBufferProgress, true)
    }

    fun displayCollapsedPlaybackControls(display: Boolean) {
        Ui.setDisplaying(collapsed.playPauseContainer, display)
    }

    fun setCollapsedPlayPauseButtonEnabled(enabled: Boolean) {
        collapsed.playPause.isEnabled = enabled
    }

    fun setCollapsedPlayPauseButtonPlaying(playing: Boolean) {
        // The icon and its accessibility label are chosen together, so a screen reader announces
        // the action the button will perform.
        val drawable = if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play
        val resId = if (playing) R.string.player_control_pause else R.string.player_control_play
        val playPauseImgDrawable = Ui.getMutableDrawable(resources, drawable)
        collapsed.playPause.setImageDrawable(playPauseImgDrawable)
        collapsed.playPause.contentDescription = getString(resId)
        // The tint is applied after the new drawable is set, so each swapped icon gets the button
        // colour.
        Ui.setTint(collapsed.playPause, R.color.compressed_play_pause_button_color)
    }

    /**
     * Switch-to-live and expand are shown one at a time.
     */
    fun setCollapsedSwitchToLiveVisible(visible: Boolean) {
        Ui.setVisibility(collapsed.switchToLive, visible)
        Ui.setVisibility(collapsed.expand, !visible)
    }
}
