/*
 * Shows one ad from an Underwriting in a WebView and sizes the view to that ad's aspect ratio.
 * setUnderwriting stores the data; once the view is attached, onChangeUnderwriting picks an ad
 * with updateVisualAd, loads it through reloadVisual and requests layout. onMeasure repeats the
 * pick for each offered size and reloads when the pick changes. Touches go through a
 * GestureDetector, and the inner WebViewClient records when the page has finished, so a tap on a
 * loaded ad can turn its next navigation into an external link; impressions and clicks go to
 * analytics.
 */
package com.calravel.pma.feature.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import com.calravel.App
import com.calravel.commons.lang.LangUtils
import com.calravel.model.ScreenSize
import com.calravel.pra.metrics.google.UnderwritingOpParams
import com.calravel.rbm.data.Underwriting
import com.calravel.rbm.data.VisualAd

class UnderwritingWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(context, attrs, defStyleAttr, defStyleRes), View.OnTouchListener {

    var adType: VisualAd.Type = VisualAd.Type.BANNER
    private val screenSize: VisualAd.Size
    private val gestureDetector: GestureDetector
    /**
     * Replaced on every updateVisualAd; a change of object identity, not of content, marks the
     * view for reload.
     */
    var selectedAd: VisualAd? = null
        private set
    /**
     * Width over height of selectedAd, or 0 when none is selected; onMeasure sizes the view from
     * it.
     */
    private var ratio = 0f
    private var onLoadedListener: Runnable? = null
    private var underwriting: Underwriting? = null
    /**
     * Set whenever the pick changes and cleared only by reloadVisual, so a change seen while
     * measuring loads on the next measure or size change.
     */
    private var needReload = false
    private var adLoaded = false
    private var isBannerClicked = false
    private var metricsPlacement: String? = null
    /**
     * Lets a setUnderwriting call made while detached be applied in onAttachedToWindow.
     */
    private var underwritingChanged = false
    private var forceReload = false


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Before the first layout the change stays pending; onMeasure picks and loads the ad on
        // its own.
        if (!ViewCompat.isLaidOut(this)) return

        if (underwritingChanged) onChangeUnderwriting()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        updateVisualAd(viewWidth, viewHeight)

        var newWidth = viewWidth
        var newHeight = viewHeight
        // Example: 1000x500 offered (aspect 2.0) with a 320x50 ad (ratio 6.4): ratio is larger, so
        // height becomes 1000 / 6.4 = 156 and width stays 1000. With no ad, ratio is 0, the else
        // branch runs and the measured width is 0.
        val aspectRatio = viewWidth.toFloat() / viewHeight
        if (ratio > aspectRatio) {
            newHeight = (viewWidth / ratio).toInt()
        } else {
            newWidth = (viewHeight * ratio).toInt()
        }
        setMeasuredDimension(newWidth, newHeight)
        if (needReload) reloadVisual()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (needReload) reloadVisual()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // With no ad every touch is consumed, so the page receives none.
        val selectedAd = selectedAd ?: return true
        if (gestureDetector.onTouchEvent(event)) {
            val clickUrl = selectedAd.clickUrl
            if (LangUtils.isNotEmpty(clickUrl)) {
                processOpenUrl(clickUrl)
                return true
            }
            // Before the page finishes, taps are swallowed; after it, the tap is flagged and
            // returned unconsumed so the page's own link can navigate and be caught in
            // onPageStarted.
            if (!adLoaded) return true
            isBannerClicked = true
        }
        return false
    }

    private fun updateVisualAd(targetWidth: Int, targetHeight: Int) {
        val orientation = resources.configuration.orientation
        val style = VisualAd.Style(adType, screenSize)
        val selectedAd = underwriting?.let {
            pickTheBestAdSize(it, style, orientation, targetWidth)
        }
        val changed = this.selectedAd !== selectedAd
        this.selectedAd = selectedAd
        // OR keeps an earlier reload that has not run yet.
        needReload = needReload or changed
        ratio = selectedAd?.run {
            width.toFloat() / height
        } ?: 0.0f
    }

    fun setUnderwriting(
        underwriting: Underwriting?,
        metricsPlacement: String,
        forceReload: Boolean
    ) {
        this.underwriting = underwriting
        underwritingChanged = true
        this.metricsPlacement = metricsPlacement
        this.forceReload = forceReload
        // Applied right away when attached; otherwise onAttachedToWindow picks up the change.
        if (isAttachedToWindow) onChangeUnderwriting()
    }

    fun setOnLoadedListener(onLoadedListener: Runnable?) {
        this.onLoadedListener = onLoadedListener
    }


    private fun onChangeUnderwriting() {
        underwritingChanged = false
        updateVisualAd(width, height)
        // forceReload reloads even when the same ad object is picked again.
        if (needReload || forceReload) {
            reloadVisual()
        }
        // The new ratio only takes effect through another measure pass.
        requestLayout()
    }

    private fun reloadVisual() {
        if (forceReload) Log.d(TAG, "forced.")
        // Flags are cleared before the null check, so a pending reload with no ad or underwriting
        // is dropped, not retried.
        needReload = false
        forceReload = false
        val selectedAd = selectedAd
        val underwriting = underwriting
        if (selectedAd == null || underwriting == null) return
        // a new ad: not loaded, and no tap on it yet
        adLoaded = false
        isBannerClicked = false

        Log.i(
            TAG, "Loading ad: id = " + underwriting.underwritingId
                    + "; size = " + selectedAd.width + "x" + selectedAd.height
        )
        val visualUrl = selectedAd.visualUrl
        // A visual URL wins over raw HTML; with neither, nothing loads, yet the impression below
        // is still sent.
        if (visualUrl != null) {
            loadUrl(visualUrl)
        } else if (selectedAd.rawHtml != null) {
            Log.d(TAG, "Loading ad: use raw html")
            loadDataWithBaseURL(null, selectedAd.rawHtml!!, "text/html", "UTF-8", null)
        }
        val app = App.ctx()!!
        app.metrics().analytics().underwritingImpression(createOpParams())
    }

    fun processOpenUrl(url: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        val app = App.ctx()!!
        app.metrics().analytics().underwritingClick(createOpParams())
    }

    private fun createOpParams(): UnderwritingOpParams {
        // The !! throws when selectedAd is null.
        return UnderwritingOpParams(selectedAd!!.extras(), metricsPlacement, null)
    }

    object SingleTapConfirm : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes gestureDetector.onTouchEvent report the end of a single tap, which
         * onTouch treats as a click.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    private inner class UnderwritingWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // Only a page start after a flagged tap on a loaded ad is diverted: loading stops, the
            // URL opens outside and a click is reported.
            if (adLoaded && isBannerClicked) {
                isBannerClicked = false
                view.stopLoading()
                processOpenUrl(url)
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Set on every page finish, not only the first.
            adLoaded = true
            if (onLoadedListener != null) onLoadedListener!!.run()
        }

        override fun onLoadResource(view: WebView, url: String) {
        }
    }

    companion object {
        private const val TAG = "UnderwritingWebView"
    }

    init {
        screenSize = VisualAd.Size.parse(ScreenSize.getSystemValue(context).stringValue)
        gestureDetector = GestureDetector(context, SingleTapConfirm)
        val settings = getSettings()
        settings.savePassword = false
        settings.saveFormData = false
        settings.setSupportZoom(false)
        settings.setUseWideViewPort(true)
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.javaScriptEnabled = true
        webViewClient = UnderwritingWebViewClient()
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        // Routes each touch through onTouch before the WebView handles it.
        setOnTouchListener(this)
    }
}
