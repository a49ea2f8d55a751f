/*
 * A FrameLayout that inflates a video player layout and binds at most one Player at a time to its
 * video container. registerPlayer detaches any earlier player, hands the container to the new one
 * and subscribes a callback that shows the progress bar while preparing and hides it once ready.
 * The top panel is shown on inflation and on taps of the video container, then fades out after
 * four seconds through a posted task. Tapping the play icon hides the cover and reveals the video
 * unless the player reports a remote session, then notifies onPlayIconClickListener.
 */
package com.calravel.pra.player.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.lang.LangUtils
import com.calravel.player.SbtPlayer
import com.calravel.player.local.SbtPlayerLocal
import com.calravel.player.local.SbtPlayerYoutube
import com.calravel.player.remote.cast.CastHelper
import com.calravel.pra.player.Player

class VideoPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr, defStyleRes
) {
    private val cover: ImageView
    private val playIcon: ImageView
    private val videoView: FrameLayout
    private val topPanel: View
    private val progressBar: View
    private val shareIcon: ImageView
    private var player: Player? = null
    private val playerListener: Player.Callback
    var onPlayIconClickListener: (() -> Unit)? = null
    private val hideTopPanelTask = Runnable { hideTopPanel() }
    /**
     * Holds the handler the hide task was last posted to, so the next show can cancel that pending
     * hide first.
     */
    private var hideTopPanelHandler: Handler? = null

    inner class MyPlayerCallback : Player.Callback {
        override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            // States other than READY and PREPARING leave the progress bar as it is.
            if (state == SbtPlayer.PlaybackState.READY) {
                hideProgress()
                ensureTopPanelVisibility()
            } else if (state == SbtPlayer.PlaybackState.PREPARING) {
                progressBar.visibility = VISIBLE
                ensureTopPanelVisibility()
            }
        }
    }

    /**
     * View.getHandler() is null while the view is not attached, as during init, so a main-looper
     * Handler is used instead.
     */
    private fun handler(): Handler {
        return if (handler == null) Handler(Looper.getMainLooper()) else handler
    }

    private fun onVideoViewClick() {
        showTopPanel()
    }

    private fun showTopPanel() {
        Ui.setDisplaying(topPanel, true)
        // Removing before reposting restarts the 4000 ms countdown, so repeated taps extend the
        // panel's display instead of queuing several hides.
        hideTopPanelHandler?.removeCallbacks(hideTopPanelTask)
        hideTopPanelHandler = handler()
        hideTopPanelHandler!!.postDelayed(hideTopPanelTask, 4000)
    }

    private fun hideTopPanel() {
        val fadeOut = AnimationUtils.loadAnimation(topPanel.context, android.R.anim.fade_out)
        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Visibility changes only after the fade ends; setting GONE earlier would cut the
            // animation off.
            override fun onAnimationEnd(animation: Animation) {
                topPanel.visibility = GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        topPanel.startAnimation(fadeOut)
    }

    fun setCoverImage(imageUrl: String?) {
        if (LangUtils.isNotEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, cover)
        }
    }

    fun registerPlayer(newPlayer: Player) {
        // Re-registering the same instance returns early, so the callback is never added twice.
        if (player === newPlayer) {
            return
        }
        // Releases the previous player's container and callback before the new player takes them.
        unregisterPlayer()
        player = newPlayer
        // Runs after the assignment because it reads player to decide whether the panel shows.
        ensureTopPanelVisibility()
        newPlayer.setVisualOutContainer(videoView)
        newPlayer.addCallback(playerListener)
    }

    fun unregisterPlayer() {
        if (player != null) {
            player!!.setVisualOutContainer(null)
            player!!.removeCallback(playerListener)
        }
        player = null
    }

    fun hideCoverPanel() {
        cover.visibility = GONE
        playIcon.visibility = GONE
    }

    fun showCoverPanel() {
        cover.visibility = VISIBLE
        playIcon.visibility = VISIBLE
    }

    fun hideVideoPanel() {
        videoView.visibility = GONE
        progressBar.visibility = GONE
    }

    fun showVideo() {
        videoView.visibility = VISIBLE
        progressBar.visibility = VISIBLE
    }

    fun setDisplayCast(castHelperIsEnabled: Boolean) {
        val button = findViewById<View>(R.id.media_route_button)
        button?.let { Ui.setDisplaying(it, castHelperIsEnabled) }
    }

    fun hideProgress() {
        progressBar.visibility = GONE
    }

    fun ensureTopPanelVisibility() {
        @Suppress("DEPRECATION")
        Ui.setDisplaying(topPanel, !isYouTube(player))
    }

    fun setShareIconAction(action: Runnable?) {
        if (action != null) {
            shareIcon.visibility = VISIBLE
            shareIcon.setOnClickListener { action.run() }
        } else {
            shareIcon.visibility = GONE
            shareIcon.setOnClickListener(null)
        }
    }

    private fun onPlayIconClick() {
        playIcon.visibility = GONE
        // `!= true` treats a null player like a local one, so the cover is hidden and the video
        // shown.
        if (player?.isRemoteSessionEnabled() != true) {
            cover.visibility = GONE
            showVideo()
        }
        onPlayIconClickListener?.invoke()
    }

    companion object {
        /**
         * Don't use. See {@linkplain Player#getUnderlyingLocalPlayer() why}.
         */
        @Deprecated("Don't use. See {@linkplain Player#getUnderlyingLocalPlayer() why}.")
        internal fun isYouTube(player: Player?): Boolean {
            return player != null && player.underlyingLocalPlayer.isYouTube()
        }

        private fun SbtPlayer.isYouTube(): Boolean {
            // A local wrapper is judged by the player it wraps; any other player counts only if it
            // is an SbtPlayerYoutube.
            return if (this is SbtPlayerLocal) this.player.isYouTube() else this is SbtPlayerYoutube
        }
    }

    init {
        inflate(context, R.layout.view_videoplayer, this)
        cover = findViewById(R.id.coverImage)
        playIcon = findViewById(R.id.playIcon)
        videoView = findViewById(R.id.videoView)
        topPanel = findViewById(R.id.topPanel)
        progressBar = findViewById(R.id.progressBar)
        shareIcon = findViewById(R.id.shareIcon)
        playIcon.setOnClickListener { onPlayIconClick() }
        // Stores the tap listener and top panel on the container under SbtPlayer keys, so code
        // that holds only the container can look them up.
        videoView.setTag(SbtPlayer.VIEW_TAG_CONTAINER_LISTENER, OnClickListener { onVideoViewClick() })
        videoView.setTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW, topPanel)
        playerListener = MyPlayerCallback()
        // When this check fails, the cast button is left unconfigured.
        if (CastHelper.isCastOk()) {
            val castButton = findViewById<MediaRouteButton>(R.id.media_route_button)
            CastButtonFactory.setUpMediaRouteButton(context.applicationContext, castButton)
        }
        // Shows the panel at start and schedules its fade after four seconds.
        showTopPanel()
    }
}
