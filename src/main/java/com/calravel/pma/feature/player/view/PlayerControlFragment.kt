/*
 * Runs the player control panel: an expanded sheet with playback buttons, a circular buffer
 * progress ring, a seek bar child fragment, a share panel and a cast button, plus a collapsed
 * prompt that asks the user to press play. onViewCreated binds the two sub-layouts, sets the first
 * button states, then observes the shared view model's LiveData for each control and sends clicks
 * back to it. expand and collapse slide the sheet with TranslateAnimations that share one
 * listener, which clears the matching field when an animation ends. A main-looper handler polls
 * the audio service for the buffered percentage and is cleared in onDestroyView. The companion
 * finds an instance among child or sibling fragments and decides whether a station lets the player
 * be shown.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.content.res.Res
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.LayoutPlayerCollapsedPromptBinding
import com.calravel.databinding.LayoutPlayerExpandedBinding
import com.calravel.databinding.PlayerFragmentPlayerControlBinding
import com.calravel.pma.feature.nowplaying.view.NowPlayingSmallView
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel
import com.calravel.pma.feature.share.presenter.ShareLiveNavigationRequest
import com.calravel.pra.player.cast.CastHelper
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.Stations
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hilt_PlayerControlFragment is the Hilt base class, and it inflates the layout passed to its
 * constructor.
 */
@AndroidEntryPoint
class PlayerControlFragment :
    Hilt_PlayerControlFragment(R.layout.player_fragment_player_control) {

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this view model
     * gets the same instance and state.
     */
    private val vm: PlayerControlViewModel by activityViewModels()
    private val vb: PlayerFragmentPlayerControlBinding by viewBinding(PlayerFragmentPlayerControlBinding::bind)

    /**
     * Both bindings are assigned at the start of onViewCreated; expand, collapse, the observers
     * and the prompt methods throw UninitializedPropertyAccessException if they are called before
     * that.
     */
    internal lateinit var expanded: LayoutPlayerExpandedBinding
    internal lateinit var promptBinding: LayoutPlayerCollapsedPromptBinding

    // Animation handling...
    private var collapseAnimation: Animation? = null
    /**
     * Each animation field holds the run in progress so the listener can tell which one ended; a
     * non-null collapseAnimation also stops collapse from starting a second slide.
     */
    private var expandAnimation: Animation? = null
    private val animationListener =
        object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
            // Animations are compared by identity. The collapse slide does not set fillAfter, so
            // the panel must be set to GONE at its end or it would reappear in place.
            override fun onAnimationEnd(animation: Animation) {
                animation.setAnimationListener(null)
                if (animation === collapseAnimation) {
                    collapseAnimation = null
                    expanded.root.visibility = View.GONE
                } else if (animation === expandAnimation) {
                    expandAnimation = null
                }
            }
        }

    // For the buffering indicator.
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * expanded and promptBinding must be assigned first, because every later step reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        expanded = vb.expanded
        promptBinding = vb.collapsedPrompt
        
        // Collapse the expanded panel.
        expanded.closePanelIcon.setOnClickListener { collapse(true) }
        // Must run before the rest of setup, as it inserts a container into expanded.root.
        setupExperimentalUi()

        Ui.setTint(
            expanded.switchToLive,
            R.color.return_to_live_text_color
        )

        // The resource gives only the starting state; the seekBarPanelDisplaying observer below
        // replaces it.
        displaySeekBarPanel(Res.bool(R.bool.displayProgressBar))
        setPlayerControlsTints()
        // All four transport buttons start enabled and normally tinted; the view model observers
        // then set their real state.
        setPlayerButtonEnabled(expanded.playPause, true)
        setPlayerButtonEnabled(expanded.next, true)
        setPlayerButtonEnabled(expanded.prev, true)
        setPlayerButtonEnabled(expanded.stop, true)

        // At creation the prompt title is shown only if the layout already holds text.
        val hasText = promptBinding.promptTitle.text.toString().isNotEmpty()
        Ui.setDisplaying(promptBinding.promptTitle, hasText)

        Ui.setTint(
            promptBinding.promptPlayButton,
            R.color.compressed_play_pause_button_color
        )

        // The cast button stays hidden unless casting is enabled; onStart then wires it to the
        // cast framework.
        Ui.setDisplaying(expanded.mediaRouteButton, CastHelper.isEnabled(context))

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again when it is recreated.
        vm.displaying.observe(viewLifecycleOwner, ::setDisplaying)

        vm.showBufferProgressAnimated.observe(viewLifecycleOwner, ::showBufferProgressAnimated)
        vm.showLoadingIndicator.observe(viewLifecycleOwner, ::showLoadingIndicator)
        vm.showLoadingIndeterminate.observe(viewLifecycleOwner, ::showLoadingIndeterminate)
        vm.promptPanel.observe(
            viewLifecycleOwner,
            ::setPromptType
        )

        vm.promptPlayBtnColor.observe(
            viewLifecycleOwner,
            promptBinding.promptPlayButton::setColorFilter
        )

        promptBinding.cancel.setOnClickListener {
            vm.onUserClickPromptPanelClose()
        }

        vm.expandedPlaybackCtrlDisplaying.observe(
            viewLifecycleOwner,
            ::displayExpandedPlaybackControls)

        vm.expandedSeekBackwardBtnEnabled.observe(
            viewLifecycleOwner,
            ::setSeekBackwardButtonEnabled)

        vm.expandedStopBtnEnabled.observe(
            viewLifecycleOwner,
            ::setExpandedStopButtonEnabled)

        // Both fields are nullable, and null leaves that aspect of the button unchanged, so one
        // emission can update the enabled state alone, the icon alone, or both.
        vm.expandedPlayPauseBtnState.observe(viewLifecycleOwner) { state ->
            state.enabled?.let {
                setExpandedPlayPauseButtonEnabled(it)
            }
            state.playing?.let {
                setExpandedPlayPauseButtonPlaying(it)
            }
        }

        // A null value hides the button; see updatePrevButton.
        vm.prevBtnDisplaying.observe(
            viewLifecycleOwner,
            ::updatePrevButton
        )

        vm.nextBtnDisplaying.observe(
            viewLifecycleOwner,
            ::updateNextButton
        )

        vm.expandedSeekForwardBtnEnabled.observe(
            viewLifecycleOwner,
            ::setSeekForwardButtonEnabled
        )

        vm.expandedSwitchToLiveDisplaying.observe(
            viewLifecycleOwner,
            ::setExpandedSwitchToLiveDisplaying
        )

        // prev and next are the seek backward and forward buttons, while prevBtn and nextBtn below
        // go to the previous or next item.
        expanded.playPause.setOnClickListener { vm.onUserClickExpandedPlayPause() }
        expanded.stop.setOnClickListener { vm.onUserClickExpandedStop() }
        expanded.next.setOnClickListener { vm.onUserClickExpandedForward() }
        expanded.prev.setOnClickListener { vm.onUserClickExpandedBackward() }
        expanded.nextBtn.setOnClickListener {vm.onUserClickExpandedNext() }
        expanded.prevBtn.setOnClickListener {vm.onUserClickExpandedPrevious() }
        expanded.switchToLive.setOnClickListener {vm.onUserClickExpandedSwitchToLive() }
        // Sharing goes through the app-wide navigation with a live share request, not through the
        // view model.
        expanded.sharePanel.setOnClickListener {
            App.ctx().navigation.navigate(requireActivity(), ShareLiveNavigationRequest())
        }

        // Binds the setter of the share panel's isVisible property directly as the observer.
        vm.displaySharePanel.observe(
            viewLifecycleOwner,
            vb.expanded.sharePanel::isVisible::set
        )

        vm.seekBarPanelDisplaying.observe(
            viewLifecycleOwner,
            ::displaySeekBarPanel
        )
    }

    override fun onStart() {
        super.onStart()
        // The view model is told about start and stop so it can follow the fragment's visible
        // lifetime.
        vm.onViewLifecycleStart()

        if (CastHelper.isEnabled(context)) {
            // The cast button is looked up by id inside the expanded panel and handed to
            // CastButtonFactory, which links it to route selection.
            val mediaRouteButton =
                expanded.root.findViewById<MediaRouteButton>(R.id.media_route_button)
            CastButtonFactory.setUpMediaRouteButton(requireContext(), mediaRouteButton)
        }
    }

    override fun onStop() {
        super.onStop()
        vm.onViewLifecycleStop()
    }

    override fun onDestroyView() {
        // Drops any pending buffer poll or delayed hide, so no runnable touches the binding after
        // the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    ///////////////////////////////////////////////
    //
    // Show/Hide
    //
    ///////////////////////////////////////////////

    fun expand() {
        // The panel is made visible first so the slide can be drawn. It then moves up from one
        // panel height below to its place, e.g. 800 px over 600 ms; fillAfter keeps the end
        // position. If the height is still 0 because the panel has not been laid out, it just
        // appears.
        expanded.root.setVisibility(View.VISIBLE)

        val expandAnimation: Animation = TranslateAnimation(
            0f, 0f,  // X
            expanded.root.height.toFloat(), 0f
        ) // Y
        expandAnimation.setDuration(600)
        expandAnimation.fillAfter = true
        expandAnimation.setAnimationListener(animationListener)
        this.expandAnimation = expandAnimation

        expanded.root.startAnimation(this.expandAnimation)
    }

    @JvmOverloads
    fun collapse(animated: Boolean = true) {
        if (animated) {
            if (expanded.root.visibility == View.VISIBLE && collapseAnimation == null) {
                val collapseAnimation: Animation = TranslateAnimation(
                    0f, 0f,  // X
                    0f, expanded.root.height.toFloat()
                )
                collapseAnimation.setDuration(600)
                collapseAnimation.setAnimationListener(animationListener)
                this.collapseAnimation = collapseAnimation
                expanded.root.startAnimation(this.collapseAnimation)
            }
        } else {
            // The non-animated path stops any running slide and hides the panel at once.
            if (collapseAnimation != null)
                collapseAnimation!!.cancel()
            expanded.root.visibility = View.GONE
        }
    }

    private fun setDisplaying(displaying: Boolean) {
        setDisplayingThis(displaying)
    }

    private fun setDisplayingThis(displaying: Boolean) {

        Ui.setDisplaying(view, displaying)

        // Also shows or hides the container that hosts this fragment and the strut next to it, so
        // the space they take follows the panel.
        updatePlayerControlStrutVisibility(displaying)
    }

    ///////////////////////////////////////////////
    //
    // Buffering, progress, and playing
    //
    ///////////////////////////////////////////////
    fun showBufferProgressAnimated(reverse: Boolean) {
        // Thirty ticks move the ring in steps of 1/30. Going forward the counter starts at 0 and
        // rises, giving 1/30 up to 30/30 = 1; in reverse it starts at 30 and falls, giving 29/30
        // down to 0.
        val alpha = if (reverse) 30 else 0
        val incr = if (reverse) -1 else +1
        val current = AtomicInteger(alpha)

        // Ticks come every 35 ms for 30 ticks, about 1.05 s. The ring is shown on subscribe and
        // made INVISIBLE when the sequence completes or fails.
        Observable.interval(35, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(30)
            .doOnSubscribe { expanded.holoCircularBufferProgress.visibility = View.VISIBLE }
            .doOnTerminate { expanded.holoCircularBufferProgress.visibility = View.INVISIBLE }
            .forEach {
                expanded.holoCircularBufferProgress.setProgress(
                    current.addAndGet(incr).toFloat() / 30
                )
            }
    }

    fun showLoadingIndicator(show: Boolean) {
        // Clears earlier callbacks first, so only one poll chain or delayed hide is pending at a
        // time.
        handler.removeCallbacksAndMessages(null)
        if (show) {
            val percent = App.getAudioService().bufferedPercentage
            var progress = percent.toFloat() / 100
            // A buffered percentage of 100 or more fills the ring, hides it 400 ms later and stops
            // polling; for example, 45 shows 0.45 and polls again.
            if (1f <= progress) {
                expanded.holoCircularBufferProgress.setProgress(1f)
                // Allow time for last progress to get rendered.
                handler.postDelayed(Runnable {
                    expanded.holoCircularBufferProgress.visibility = View.INVISIBLE
                }, 400L)
            } else {
                // At 0 percent the ring is left as it is but polling goes on, so it appears once
                // buffering reports progress.
                if (0 != percent) {
                    expanded.holoCircularBufferProgress.visibility = View.VISIBLE
                    expanded.holoCircularBufferProgress.setProgress(progress)
                } // else wait for visible

                // Re-check shortly; keeps polling while the player is still buffering.
                handler.postDelayed(Runnable {
                    val audioService = App.getAudioService()
                    // The chain keeps going only while the service is started and neither playing
                    // nor paused; when playback starts or pauses, the next call takes the else
                    // branch and hides the ring.
                    showLoadingIndicator(
                        audioService.isStarted() && !audioService.isPlaying() && !audioService.isPaused()
                    )
                }, 100L)
            }
        } else {
            // Progress is reset to 0 so the next time the ring shows it does not start from an old
            // value.
            expanded.holoCircularBufferProgress.setProgress(0f)
            expanded.holoCircularBufferProgress.visibility = View.INVISIBLE
        }
    }

    ///////////////////////////////////////////////
    //
    // Expanded mode
    //
    ///////////////////////////////////////////////
    fun displayExpandedPlaybackControls(display: Boolean) {
        Ui.setDisplaying(expanded.playerControls, display)
    }

    fun setSeekBackwardButtonEnabled(enabled: Boolean) {
        setPlayerButtonEnabled(expanded.prev, enabled)
    }

    fun setExpandedStopButtonEnabled(enabled: Boolean) {
        setPlayerButtonEnabled(expanded.stop, enabled)

    }

    fun setExpandedPlayPauseButtonEnabled(enabled: Boolean) {
        expanded.playPause.setEnabled(enabled)
    }

    fun setExpandedPlayPauseButtonPlaying(playing: Boolean) {
        val iconResId =
            if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play
        val description =
            getString(if (playing) R.string.player_control_pause else R.string.player_control_play)

        val drawable = Ui.getMutableDrawable(resources, iconResId)

        expanded.playPause.setImageDrawable(drawable)
        expanded.playPause.contentDescription = description

        // The tint is applied again after each icon swap so the new drawable gets the normal
        // control color.
        Ui.setTint(expanded.playPause, R.color.player_control_normal)
    }

    //////////////////////
    private fun updateNextButton(onDemand: Boolean?) {
        // null hides the button; true shows it enabled, and false shows it disabled with the
        // disabled tint.
        val enabled = onDemand != null
        if (onDemand != null) {
            setPlayerButtonEnabled(expanded.nextBtn, onDemand == true)
        }
        expanded.nextBtn.isVisible = enabled
    }

    private fun updatePrevButton(onDemand: Boolean?) {
        // Same mapping as updateNextButton, applied to the previous button.
        val enabled = onDemand != null
        if (onDemand != null) {
            setPlayerButtonEnabled(expanded.prevBtn, onDemand == true)
        }
        expanded.prevBtn.isVisible = enabled
    }

    fun setSeekForwardButtonEnabled(enabled: Boolean) {
        setPlayerButtonEnabled(expanded.next, enabled)
    }

    fun setExpandedSwitchToLiveDisplaying(displaying: Boolean) {
        Ui.setDisplaying(expanded.switchToLive, displaying)
    }

    fun displaySeekBarPanel(display: Boolean) {
        val seekBarFragment = vb.expanded.seekBar.getFragment<SeekBarFragment>()
        // A transaction is needed only when the wish differs from the current state: display true
        // while hidden is true means show, and display false while not hidden means hide. This
        // avoids committing an empty change.
        if (display == seekBarFragment.isHidden) {
            val fm = childFragmentManager
            val transaction = fm.beginTransaction()
            if (display)
                transaction.show(seekBarFragment)
            else
                transaction.hide(seekBarFragment)
            transaction.commit()
        }
        // The separator follows the requested state even when no transaction was needed.
        vb.expanded.seekBarSeparator.root.isVisible = display
    }

    ///////////////////////////////////////////////
    //
    // Setup
    //
    ///////////////////////////////////////////////
    private fun setPlayerControlsTints() {
        // The listener returns false, so the click listeners still receive the gesture; it only
        // switches to the pressed tint on ACTION_DOWN and back to normal on ACTION_UP. The cast
        // holds because it is attached only to the four ImageView buttons below.
        val touchListener = View.OnTouchListener { v: View, ev: MotionEvent ->
            val iv = v as ImageView
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> Ui.setTint(
                    iv,
                    R.color.player_control_pressed
                )

                MotionEvent.ACTION_UP -> Ui.setTint(iv, R.color.player_control_normal)
            }
            false
        }
        expanded.playPause.setOnTouchListener(touchListener)
        expanded.stop.setOnTouchListener(touchListener)
        expanded.next.setOnTouchListener(touchListener)
        expanded.prev.setOnTouchListener(touchListener)
    }

    private fun setPlayerButtonEnabled(imageView: ImageView, enabled: Boolean) {
        // The enabled flag and the tint are always set together, so a disabled button also looks
        // disabled.
        imageView.setEnabled(enabled)
        Ui.setTint(
            imageView,
            if (enabled) R.color.player_control_normal else R.color.player_control_disabled
        )
    }

    //////////////////////////////////////
    // Prompts
    //
    fun setPromptType(type: PlayerControlViewModel.PromptType?) {
        // NONE hides the panel, LIVE carries the channel name (read after the smart cast), and
        // ON_DEMAND shows the on-demand prompt; null matches no branch and leaves the panel
        // unchanged.
        if (type == PlayerControlViewModel.PromptType.NONE) {
            promptBinding.promptPanel.setVisibility(View.GONE)
        } else if (type is PlayerControlViewModel.PromptType.LIVE) {
            val channelName = type.channelName
            showCollapsedPanelWithPromptForLive(channelName)
        } else if (type == PlayerControlViewModel.PromptType.ON_DEMAND) {
            showCollapsedPanelWithPromptForOnDemand()
        }
    }

    /**
     * Click Play to start playback of on-demand stuff
     */
    private fun showCollapsedPanelWithPromptForOnDemand() {
        // The play button's listener is replaced each time a prompt is shown, so it always starts
        // the type of playback the current prompt offers and then hides the panel.
        promptBinding.promptPlayButton.setOnClickListener {
            App.getAudioService()
                .playOnDemand(PlayerControlHelper.Enqueuer.getEnqueuedSegment(), null, true)
            promptBinding.promptPanel.setVisibility(View.GONE)
        }

        promptBinding.promptMessage.setText(R.string.press_play_to_start_on_demand)
        promptBinding.promptTitle.setText(R.string.nowplaying_ondemand_title)
        promptBinding.promptPanel.setVisibility(View.VISIBLE)
    }

    /**
     * Click Play to start streaming for a given channel, with the given name
     *
     * @param channelName To be formatted in the prompt to display.
     */
    private fun showCollapsedPanelWithPromptForLive(channelName: String) {
        // Starts the station queued in PlayerControlHelper, then hides the panel.
        promptBinding.promptPlayButton.setOnClickListener {
            PlayerControlHelper.playStationForQueue()
            promptBinding.promptPanel.setVisibility(View.GONE)
        }

        // The channel name is passed as the format argument of the live prompt string.
        val msg = resources.getString(R.string.press_play_to_start_live, channelName)
        promptBinding.promptMessage.setText(msg)
        promptBinding.promptTitle.setText(NowPlayingSmallView.getOnAirTitle())
        promptBinding.promptPanel.setVisibility(View.VISIBLE)
    }

    private fun setupExperimentalUi() {

        // The FragmentContainerView's ID: the same for each view, so a restored fragment finds its container
        val fragmentContainerViewId = R.id.experimental_fragment_container

        // Create a new FragmentContainerView
        val fragmentContainerView =
            FragmentContainerView(requireContext())
        fragmentContainerView.id = fragmentContainerViewId

        // Add the FragmentContainerView to the root view
        expanded.root.addView(fragmentContainerView, 1)

        // Add a new instance of the ExperimentalFragment, unless it is kept (or restored) from an earlier view
        val fragmentManager = childFragmentManager
        if (fragmentManager.findFragmentById(fragmentContainerViewId) == null) {
            fragmentManager.beginTransaction()
                .add(fragmentContainerViewId, ExperimentalFragment::class.java, null, null)
                .commit()
        }
    }

    private fun updatePlayerControlStrutVisibility(show: Boolean) {
        // Both lookups can be null, and then that part is skipped.
        dedicatedFragmentContainerView()?.isVisible = show
        findPlayerControlStrut()?.isVisible = show
    }

    private fun dedicatedFragmentContainerView() : FragmentContainerView? {
        // Returns null when the view is not created or is not hosted directly in a
        // FragmentContainerView.
        return (view?.parent as? FragmentContainerView)
    }

    private fun findPlayerControlStrut() : View? {
        // The strut is searched for under the host container's parent, which is outside this
        // fragment's own view.
        val parentView = dedicatedFragmentContainerView()?.parent as? ViewGroup
        return parentView?.findViewById(R.id.player_control_strut)
    }

    private fun showLoadingIndeterminate(unit: Unit) {}

    companion object {
        const val TAG: String = "PlayerControlFragment"

        @JvmStatic
        fun find(fragment: Fragment) : PlayerControlFragment? {
            // The fragment's children are searched first, then the fragments that share its parent
            // manager; the first match wins, and null means none.
            return findInside(fragment) ?: findOutside(fragment)
        }

        private fun findInside(from: Fragment) : PlayerControlFragment? {
            return from.childFragmentManager.fragments.filterIsInstance<PlayerControlFragment>().firstOrNull()
        }

        private fun findOutside(from: Fragment) : PlayerControlFragment? {
            return from.parentFragmentManager.fragments.filterIsInstance<PlayerControlFragment>().firstOrNull()
        }
        
        fun isPlayerCanBeShown(station: Station?): Boolean {
            // While the audio service is started, the player can be shown whatever the station.
            return App.getAudioService().isStarted() || isStationCanBeShown(station)
        }
        
        fun isStationCanBeShown(station: Station?): Boolean {
            if (station == null) return false

            // Listening is allowed when the user is authorized or the station is not marked as
            // authenticated live content; for example, a user who is not authorized gets false for
            // a station that needs authentication. App.ctx() is asserted non-null here.
            val canUserListen: Boolean = App.ctx()!!.model().isUserAuthorized || !station.isAuthenticatedLiveContent
            val isLiveStation = Stations.hasSchedule(station)
            val isVodOrLive = !station.streams.isEmpty()
            // Besides permission, the station needs at least one stream or a schedule to be shown.
            return canUserListen && (isVodOrLive || isLiveStation)
        }
    }
}
