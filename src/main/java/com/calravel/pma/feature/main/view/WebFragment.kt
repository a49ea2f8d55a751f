package com.calravel.pma.feature.main.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calravel.pma.bundleOfLaunchArgs
import com.calravel.pma.launchArgs
import dagger.hilt.android.AndroidEntryPoint

/** Shows the page of its [WebActivity.Arguments] in a web view. */
@AndroidEntryPoint
class WebFragment : Hilt_WebFragment() {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { webView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = launchArgs as? WebActivity.Arguments ?: return
        webView!!.settings.javaScriptEnabled = true
        webView!!.webViewClient = WebViewClient()
        args.title?.let { activity?.title = it }
        args.uri?.let { webView!!.loadUrl(it.toString()) }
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
