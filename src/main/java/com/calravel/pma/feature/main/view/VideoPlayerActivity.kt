/*
 * A video page that shows the title, subtitle and description from its launch arguments, and plays
 * the video on the injected player when its play icon is tapped. Arguments wraps a Bundle whose
 * properties read and write that bundle's entries. start passes the bundle as intent extras, and
 * the activity reads the same extras back. The view is registered with the player in onCreate and
 * unregistered in onDestroy.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.calravel.R
import com.calravel.commons.extension.android.content.start
import com.calravel.commons.extension.android.os.delegate
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import com.calravel.pra.player.Player
import com.calravel.pra.player.view.VideoPlayerView
import com.calravel.rbm.data.Segment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    @Inject
    lateinit var pbsPassportManager: PbsPassportManager

    @Inject
    lateinit var player: Player

    /** The launch arguments: the video and what the player shows about it. */
    class Arguments(val bundle: Bundle = Bundle()) {
        var segment by bundle.delegate<Segment>(null)
        var imageUrl by bundle.delegate<String>(null)
        var videoPath by bundle.delegate<String>(null)
        var videoTitle by bundle.delegate("")
        var description by bundle.delegate<CharSequence>("")
        var videoSubtitle by bundle.delegate("")
        var shareUrl by bundle.delegate<String>(null)
        var videoCollection by bundle.delegate<String>(null)
        var parentType by bundle.delegate<String>(null)
        var parentName by bundle.delegate<String>(null)
        var childSecurity by bundle.delegate(false)

        /**
         * The bundle is attached as the intent's extras, so every property set here reaches the
         * activity.
         */
        fun start(context: Context) {
            Intent(context, VideoPlayerActivity::class.java).putExtras(bundle).start(context)
        }
    }

    private lateinit var videoPlayerView: VideoPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        // arguments builds a new wrapper around intent.extras with !! on each read, so it is read
        // once here and reused. An intent without extras fails at this point, while
        // Arguments.start always attaches the bundle.
        val args = arguments
        title = args.videoTitle
        findViewById<TextView>(R.id.videoTitle).text = args.videoTitle
        findViewById<TextView>(R.id.videoSubtitle).text = args.videoSubtitle
        findViewById<TextView>(R.id.videoDescription).text = args.description
        videoPlayerView = findViewById(R.id.videoPlayer)
        videoPlayerView.setCoverImage(args.imageUrl)
        videoPlayerView.registerPlayer(player)
        // With no segment in the arguments, a bare Segment titled from the arguments is built.
        // When videoPath is given, it replaces the segment's video URL before playback starts.
        videoPlayerView.onPlayIconClickListener = {
            val segment = args.segment ?: Segment().also { it.title = args.videoTitle.orEmpty() }
            if (args.videoPath != null) segment.videoUrl = args.videoPath
            player.playOnDemand(segment, null, true)
        }
    }

    /**
     * The view is unregistered before super.onDestroy, so it leaves the player while the activity
     * is still alive.
     */
    override fun onDestroy() {
        videoPlayerView.unregisterPlayer()
        super.onDestroy()
    }

    /** The arguments it was started with. */
    val arguments: Arguments
        get() = Arguments(intent.extras!!)
}
