/*
 * Shows a page's full-screen view over the activity's decor view and removes it when the page ends
 * it. The view and its callback are kept between the two calls, and clearing them lets a later
 * show start afresh.
 */
package com.calravel.pma.feature.main.view

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/** Lets a web page's video go full screen: its view covers the activity until the page ends it. */
class WebChromeClientWithFullscreen(private val activity: FragmentActivity) : WebChromeClient() {
    private var customView: View? = null
    private var callback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // A second view that arrives while one is showing is declined at once by reporting it
        // hidden.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        this.callback = callback
        (activity.window.decorView as FrameLayout).addView(view, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onHideCustomView() {
        (activity.window.decorView as FrameLayout).removeView(customView ?: return)
        customView = null
        callback?.onCustomViewHidden()
        callback = null
    }
}
