/*
 * Sends every link that a segment's page follows to WebActivity, together with the segment and its
 * title, instead of loading it in the same web view. Both the request form and the older string
 * form of shouldOverrideUrlLoading go through open, whose true result stops the web view from
 * loading the link itself.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.rbm.data.Segment

/** Keeps a segment's HTML page in place: the links it holds open in the app's web screen. */
class UrlLoadingOverrider(private val activity: FragmentActivity, private val segment: Segment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        open(request.url)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = open(Uri.parse(url))

    private fun open(uri: Uri): Boolean {
        WebActivity.Arguments(uri = uri, title = segment.title, segment = segment).launcher().let(activity::startActivity)
        return true
    }
}
