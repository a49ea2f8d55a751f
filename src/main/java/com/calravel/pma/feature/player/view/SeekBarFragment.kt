/*
 * Shows the player's seek bar and its two labels, all in seconds, driven by `SeekBarViewModel`.
 * LiveData observers push state, positions, texts and text colour from the view model into the
 * views. The bar's listener keeps the thumb at or below the available position. It pauses timeline
 * listening while the user drags and reports the drop point back as `Seconds`. `onStart`/`onStop`
 * start and stop the view model's listening, so updates only arrive while the fragment is started.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.FragmentPlayerSeekBarBinding
import com.calravel.pma.feature.player.presenter.SeekBarViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Player seek bar fragment.
 */
@AndroidEntryPoint
class SeekBarFragment : Hilt_SeekBarFragment(R.layout.fragment_player_seek_bar) {
    internal val vm: SeekBarViewModel by viewModels()
    private val vb: FragmentPlayerSeekBarBinding by viewBinding(FragmentPlayerSeekBarBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are tied to `viewLifecycleOwner`, so they detach when the view is destroyed
        // even if the fragment instance survives.
        vm.seekBarState.observe(viewLifecycleOwner, ::setSeekBarState)
        vm.seekCurrentPos.observe(viewLifecycleOwner, ::setSeekCurrentPos)
        vm.seekMaxPos.observe(viewLifecycleOwner, ::setSeekMaxPos)
        vm.seekAvailablePos.observe(viewLifecycleOwner, ::setSeekAvailablePos)
        vm.rightText.observe(viewLifecycleOwner, ::setRightText)
        vm.leftText.observe(viewLifecycleOwner, ::setLeftText)
        vm.seekTextColor.observe(viewLifecycleOwner, { color : Int ->
            with(vb) {
                textLeft.setTextColor(color)
                textRight.setTextColor(color)
            }
        })

        vb.bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // clamp the seek bar thumb to the highest seek available position
                if (seekBar.progress > seekBar.secondaryProgress) {
                    seekBar.progress = seekBar.secondaryProgress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // ignore timeline updates while the user drags the thumb
                vm.listenToTimelineChange = false
            }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // finished dragging the seek bar, seek to the user's new position
                vm.onUserSeekTo(SeekBarViewModel.Seconds(seekBar.progress))
                vm.listenToTimelineChange = true
            }
        })
    }

    override fun onStart() {
        super.onStart()
        vm.startListen()
    }

    override fun onStop() {
        super.onStop()
        vm.stopListen()
    }

    /**
     * A null or unrecognised state leaves the bar enabled, because it is not DISABLED, but
     * installs `DummyOnTouch`. Only ENABLED removes the touch blocker.
     */
    fun setSeekBarState(status: SeekBarViewModel.SeekBarState?) {
        vb.bar.isEnabled = (status != SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_DISABLED)
        vb.bar.setOnTouchListener(
                if (status == SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_ENABLED) null else DummyOnTouch()
        )
    }

    private fun setSeekCurrentPos(seconds: SeekBarViewModel.Seconds) {
        // Progress, max and secondary progress all take `Seconds.value` directly, so they must
        // share the same unit for clamping to make sense.
        vb.bar.progress = seconds.value
        if (vm.isAtHeadOfLive) {
            vb.bar.contentDescription = getString(R.string.cast_expanded_controller_live_head_description)
        } else {
            vb.bar.contentDescription = getString(R.string.player_control_seekbar_cd, seconds.value.toString())
        }
    }

    private fun setSeekMaxPos(seconds: SeekBarViewModel.Seconds) {
        // A negative max is ignored and the previous max is kept.
        if (seconds.value < 0) return
        if (vb.bar.max != seconds.value) {
            vb.bar.max = seconds.value
        }
    }

    private fun setSeekAvailablePos(seconds: SeekBarViewModel.Seconds) {
        if (seconds.value != vb.bar.secondaryProgress) {
            vb.bar.secondaryProgress = seconds.value
        }
    }

    /**
     * Null hides the label and leaves its old text in place. Non-null text is set first, then the
     * label is shown.
     */
    fun setLeftText(text: CharSequence?) {
        val visible = (text != null)
        if (visible) {
            vb.textLeft.text = text
        }
        Ui.setVisibility(vb.textLeft, visible)
    }

    fun setRightText(text: CharSequence?) {
        // Null text clears the label, but its visibility is never changed here.
        vb.textRight.text = text
    }

    class DummyOnTouch : View.OnTouchListener {
        /**
         * Returning true consumes every touch event, so the `SeekBar` never sees drags while this
         * listener is installed.
         */
        override fun onTouch(v: View, event: MotionEvent) : Boolean = true
    }

    companion object {
        const val TAG = "SeekBarFragment"
    }
}
