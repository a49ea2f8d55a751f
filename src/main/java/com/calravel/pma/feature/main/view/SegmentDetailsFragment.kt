/*
 * Shows one segment in a WebView under a styled toolbar, either rendering an HTML page built from
 * the segment or loading the segment's URL directly, depending on arguments.useHtmlTemplate.
 * newInstance passes the segment and launch arguments to the private constructor and also stores
 * view-model arguments on the fragment. onViewCreated creates the view model, styles the toolbar
 * and configures the WebView. onSegmentChanged and stopWebViewAudio reuse the WebView set there.
 * segmentVideoLauncher is a standalone helper that maps a segment onto video player launch
 * arguments.
 */
package com.calravel.pma.feature.main.view

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.annimon.stream.Objects
import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.android.view.accessibilityFocus
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.commons.lang.LangUtils
import com.calravel.component.CustomWebViewClient
import com.calravel.databinding.MainFragmentSegmentDetailsBinding
import com.calravel.pma.feature.main.presenter.ArgumentsProvider.Companion.putViewModelArguments
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel
import com.calravel.pma.feature.main.presenter.SegmentDetailsViewModel
import com.calravel.pma.feature.main.view.ondemand.UrlLoadingOverrider
import com.calravel.rbm.data.Segment
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.LogUtils
import dagger.hilt.android.AndroidEntryPoint
import java.net.MalformedURLException
import java.net.URL

@AndroidEntryPoint
class SegmentDetailsFragment private constructor(segment: Segment, args: SegmentDetailsActivity.Arguments) :
    Hilt_SegmentDetailsFragment(R.layout.main_fragment_segment_details) {
    
    private val sharedVm by activityViewModels<SegmentDetailsActivityViewModel>()
    private val viewBinding: MainFragmentSegmentDetailsBinding by viewBinding(MainFragmentSegmentDetailsBinding::bind)
    val arguments = args

    /**
     * Mutable because onSegmentChanged replaces it, so later reads such as loadContentFromRssFeed
     * use the current segment.
     */
    var segment = segment
    private var viewModel: SegmentDetailsViewModel? = null
    private var webView: WebView? = null

    companion object {
        private const val TAG = "SegmentDetailsFragment"

        /**
         * Used as the postDelayed delay, in milliseconds, after which the progress bar is hidden
         * whatever the page's load state.
         */
        private val BROWSER_PROGRESS_MAX_INTERVAL_MILLIS = TimeUtils.seconds(25)

        fun newInstance(segment: Segment, arguments: SegmentDetailsActivity.Arguments): SegmentDetailsFragment {
            val f = SegmentDetailsFragment(segment, arguments)
            // Stores the segment as view-model arguments on the fragment before it is attached,
            // separately from the constructor fields.
            f.putViewModelArguments(SegmentDetailsViewModel.Arguments(segment))

            return f
        }

        /**
         * Closes the progress indicator after a predefined amount of time.
         * @param progressBar progress indicator to hide
         */
        private fun closeForciblyProgressBar(progressBar: ProgressBar?) {
            // Runs once on the main thread after the delay, even if the page is still loading, and
            // holds the ProgressBar until then.
            Handler(Looper.getMainLooper()).postDelayed({ progressBar?.visibility = View.GONE }, BROWSER_PROGRESS_MAX_INTERVAL_MILLIS)
        }

        /**
         * Prepares launch arguments for the video player activity
         * @param segment initial segment
         * @return launch arguments
         */
        fun segmentVideoLauncher(segment: Segment): VideoPlayerActivity.Arguments {
            val launcher = VideoPlayerActivity.Arguments()

            launcher.segment = segment
            launcher.imageUrl = segment.imageUrl
            launcher.videoPath = segment.videoUrl
            // The title is flattened to plain text, while the description stays a Spanned so
            // markup and the appended link block render as spans.
            launcher.videoTitle = Html.fromHtml(segment.title).toString()
            launcher.description = Html.fromHtml(segment.segmentDescription + SegmentDetailsHtml.linkBlockOrEmpty(segment.url))
            launcher.videoSubtitle = segment.formatAuthors()
            launcher.shareUrl = segment.url

            val program = segment.program
            // A segment without a program leaves videoCollection null.
            launcher.videoCollection = program?.title
            return launcher
        }
    }

    /**
     * Switches this page to another segment
     * @param segment which user had scrolled to
     */
    internal fun onSegmentChanged(segment: Segment) {
        // Objects.equals tolerates nulls, and an equal segment skips the reload and the duplicate
        // metrics event.
        if (Objects.equals(segment, this.segment)) {
            return
        }

        this.segment = segment
        viewBinding.toolbar.title = Html.fromHtml(segment.title)

        // Requires onViewCreated to have run so webView is set, and requires a non-null segment
        // URL. This path loads the URL directly regardless of arguments.useHtmlTemplate.
        webView!!.loadUrl(segment.url!!)

        App.ctx()!!.metrics().openSegment(segment, arguments.parentName)
    }

    /**
     * Does nothing before onViewCreated sets webView; otherwise it stops loading and swaps the
     * page for a blank HTML document, then calls reload.
     */
    fun stopWebViewAudio() {
        webView?.apply {
            stopLoading()
            loadData("", "text/html", "utf-8")
            reload()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, not shared with sharedVm.
        viewModel = ViewModelProvider(this).get(SegmentDetailsViewModel::class.java)
        // The observer is tied to viewLifecycleOwner, so navigation events stop arriving once the
        // view is destroyed.
        viewModel!!.navigation.observe(viewLifecycleOwner, Observer { navigationObserver.invoke(it) })

        val tb = viewBinding.toolbar
        tb.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val tbm = tb.menu

        // MULTIPLY blends each menu icon with this color; items without an icon are skipped.
        val iconsColor = resources.getColor(R.color.actionbar_icons)
        val n = tbm.size()
        for (i in 0 until n) {
            tbm.getItem(i).icon?.apply {
                setColorFilter(iconsColor, PorterDuff.Mode.MULTIPLY)
            }
        }

        // The layout's menu must contain menu_share or this throws; visibility and enabled state
        // always match.
        val menuShare = tbm.findItem(R.id.menu_share)!!
        val shareMenuAvailable = viewModel!!.isShareMenuAvailable
        menuShare.isVisible = shareMenuAvailable
        menuShare.isEnabled = shareMenuAvailable

        tb.setOnMenuItemClickListener { menuItem: MenuItem -> onMenuItemSelected(menuItem) }

        val siteTitle = arguments.title
        // The site title wins when non-empty; otherwise the segment title is shown.
        if (LangUtils.isNotEmpty(siteTitle)) {
            tb.title = Html.fromHtml(siteTitle)
        } else {
            tb.title = Html.fromHtml(segment.title)
        }
        // Always joins both titles, for example "News" and "Story" give "News Story". A null site
        // title still leaves a leading space.
        val toolbarDescription = (siteTitle.orEmpty() + " "
                + Html.fromHtml(segment.title).toString())

        tb.contentDescription = toolbarDescription

        // delay the accessibility focus
        Handler(Looper.getMainLooper()).postDelayed({ tb.accessibilityFocus() }, 300)

        webView = viewBinding.contentWebView
        // Needs the fragment attached to an activity, since activity!! throws otherwise.
        webView!!.webChromeClient = WebChromeClientWithFullscreen(activity!!)

        val ws = webView!!.settings
        ws.allowFileAccess = false
        ws.builtInZoomControls = true
        ws.displayZoomControls = false
        ws.domStorageEnabled = true
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.javaScriptEnabled = true
        ws.loadsImagesAutomatically = true
        ws.pluginState = WebSettings.PluginState.ON
        // Appends the app's agent to the WebView default instead of replacing it.
        ws.userAgentString = ws.userAgentString + " " + App.getUserAgent()

        // In template mode the HTML is generated locally, so the progress bar is hidden at once
        // and link clicks go through UrlLoadingOverrider with the segment.
        if (arguments.useHtmlTemplate) {
            webView!!.webViewClient = UrlLoadingOverrider(requireActivity(), segment)

            loadContentFromRssFeed(webView!!)
            viewBinding.progressBar.visibility = View.GONE
        } else {
            LogUtils.i(TAG, "segment url: " + segment.url)

            // For direct URLs the page is laid out at its own viewport width and zoomed out to
            // fit.
            ws.loadWithOverviewMode = true
            ws.useWideViewPort = true

            // The client receives the progress bar; closeForciblyProgressBar below hides it after
            // the timeout in case no load finishes.
            webView!!.webViewClient = CustomWebViewClient(viewBinding.progressBar)

            webView!!.loadUrl(segment.url!!)
            closeForciblyProgressBar(viewBinding.progressBar)
        }
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Returns true only for share, which marks the click as handled; other items return false.
        return when (menuItem.itemId) {
            R.id.menu_share -> {
                viewModel!!.onUserClickShare()
                true
            }

            else -> false
        }
    }

    private fun loadContentFromRssFeed(webView: WebView) {
        val ctx = requireContext()

        val html = SegmentDetailsHtml.createHtmlPage(ctx, segment)

        // The base URL lets relative links and resources in the generated page resolve against the
        // segment's site.
        var baseUrl = "file:///android_asset/"
        try {
            val objURL = URL(segment.url)
            // Keeps only protocol and host, so any port, path and query in the segment URL are
            // dropped.
            baseUrl = objURL.protocol + "://" + objURL.host
        } catch (ex: MalformedURLException) {
            // A URL that fails to parse falls back to the app's asset root.
            baseUrl = "file:///android_asset/"
        }

        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
    }
}
