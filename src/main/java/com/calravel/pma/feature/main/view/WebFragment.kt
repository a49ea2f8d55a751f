/*
 * Sets up a web view with JavaScript on, loads the launch arguments' page and, when they ask for
 * the player, adds the player bar and starts their audio. The web view is held only from
 * onViewCreated to onDestroyView, so stopLoading does nothing outside that span.
 */
package com.calravel.pma.feature.main.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calravel.App
import com.calravel.R
import com.calravel.pma.bundleOfLaunchArgs
import com.calravel.pma.feature.player.view.PlayerControlFragment
import com.calravel.pma.launchArgs
import com.calravel.rbm.data.Segment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows the page of its [WebActivity.Arguments] in a web view, with the player bar below when they say so, which
 * plays their audio.
 */
@AndroidEntryPoint
class WebFragment : Hilt_WebFragment() {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.main_fragment_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = launchArgs as? WebActivity.Arguments ?: return
        webView = view.findViewById(R.id.web_view)
        webView!!.settings.javaScriptEnabled = true
        // A plain WebViewClient makes links load inside this web view rather than in another app.
        webView!!.webViewClient = WebViewClient()
        args.title?.let { activity?.title = it }
        args.uri?.let { webView!!.loadUrl(it.toString()) }
        // Only on a first creation: after a restore the child fragment manager brings the bar
        // back, and adding it again would stack a second one.
        if (args.showPlayer && savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(R.id.player_control, PlayerControlFragment()).commit()
            args.audioUrl?.let { play(it, args) }
        }
    }

    private fun play(audioUrl: String, args: WebActivity.Arguments) {
        // The arguments' segment is used, else a new one titled with their title or an empty
        // string; either way it then gets the audio URL.
        val segment = args.segment ?: Segment().also { it.title = args.title ?: "" }
        segment.audioUrl = audioUrl
        App.getAudioService().playOnDemandSegment(segment, segment.program, null, true)
    }

    companion object {
        @JvmStatic
        fun bundleOfLaunchArgs(url: String, title: String?): Bundle =
            bundleOfLaunchArgs(WebActivity.Arguments(Uri.parse(url), title))
    }

    fun stopLoading() {
        webView?.stopLoading()
    }

    override fun onDestroyView() {
        webView = null
        super.onDestroyView()
    }
}
