/*
 * Shows one segment's details screen. The companion start methods pack launch data into an
 * Arguments bundle and start this activity. onCreate inflates the layout, attaches the view
 * model's live data to handlers and then passes the arguments to vm.load. The view model decides
 * what to show: an RSS or web fragment goes into the content root, segment updates go to the web
 * fragment, an ad is shown or hidden, and an error ends the screen. Arguments stores its
 * properties in the intent extras, so the keys written at launch are the same ones getArguments
 * reads back.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.annimon.stream.Optional
import com.annimon.stream.Stream
import com.calravel.R
import com.calravel.commons.extension.android.content.start
import com.calravel.commons.extension.android.os.delegate
import com.calravel.databinding.MainActivitySegmentDetailsBinding
import com.calravel.model.StationLayouts
import com.calravel.pma.app.navigation.AppNavigator
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel
import com.calravel.pma.feature.main.presenter.SegmentDetailsActivityViewModel.Page
import com.calravel.pma.toPmaIntent
import com.calravel.rbm.data.Bookmark
import com.calravel.rbm.data.DisplayMethod
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.Underwriting
import com.calravel.rbm.impl.DisplayMethodConverter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SegmentDetailsActivity : Hilt_SegmentDetailsActivity() {

    companion object {
        internal val TAG = "SegmentDetailsActivity"

        @JvmStatic
        fun start(context: Context, programId: Int, layout: StationLayout) {
            val arguments = Arguments().also {
                it.title = layout.headerTitle
                it.programId = programId
                it.parentName = StationLayouts.getNameForAnalytic(layout)
            }

            arguments.toIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start(context)
        }

        @JvmStatic
        fun start(context: Context, segment: Segment, layout: StationLayout) {
            // Determining whether we have a news-feed is not a simple thing ...
            // if we have a news-feed as indicated by either the per-segment
            // display method or the various display method overlays, then we
            // want a particular behavior, otherwise we want different behavior,
            // dependent on the old settings value.
            val isNewsFeed = segment.isNewsFeed
            // A non-news segment gives false. Otherwise the first select-display-method overlay
            // decides: its deserialized value wins when it forces an override or the segment's
            // method is UNSPECIFIED, and the result is true only for IN_APP_DESCRIPTION. With no
            // such overlay, the segment's own method decides unless it is UNSPECIFIED, in which
            // case the resource flag is used. Example: a news segment whose method is UNSPECIFIED,
            // with a non-forcing overlay that deserializes to IN_APP_DESCRIPTION, gives true.
            val useNewsWebDetailScreen =
                if (!isNewsFeed) false else // if not news-feed, false for webview
                    Stream.of(layout.elementOverlays)
                        .filter { o -> o.isTypeSelectDisplayMethod }
                        .findFirst()
                        .map { o ->
                            if (o.forceOverride || segment.displayMethod == DisplayMethod.UNSPECIFIED) {
                                DisplayMethodConverter().deserialize(o.value)
                            } else {
                                segment.displayMethod
                            }
                        }
                        .mapToBoolean { dm -> dm == DisplayMethod.IN_APP_DESCRIPTION }
                        .or {
                            // force web if the display-method is in-app
                            Optional.of(segment.displayMethod)
                                .filterNot { dm -> dm == DisplayMethod.UNSPECIFIED }
                                .mapToBoolean { dm -> dm == DisplayMethod.IN_APP_DESCRIPTION }
                        }
                        .orElse(context.resources.getBoolean(R.bool.useNewsWebDetailScreen)) // fallback to default value if we can't find a clue

            // A null or empty header title falls back to the segment's title.
            val title = layout.headerTitle?.takeUnless { it.isEmpty() } ?: segment.title
            val parentName = StationLayouts.getNameForAnalytic(layout)

            val arguments = Arguments().also {
                it.segment = segment
                it.title = title
                it.parentName = parentName
                it.useHtmlTemplate = useNewsWebDetailScreen
            }

            arguments.start(context)
        }

        @JvmStatic
        fun start(context: Context, segment: Segment?) {
            Arguments()
                .also { it.segment = segment }
                .start(context)
        }

        @JvmStatic
        fun getArguments(activity: SegmentDetailsActivity): Arguments {
            val bundle = activity.intent.extras
            checkNotNull(bundle) { "Launched incorrectly" }
            return Arguments(bundle)
        }

        /**
         * Applies the caller's lambda to a fresh Arguments, which can then be launched with the
         * start extension below.
         */
        fun buildLauncher(builderAction: Arguments.() -> Unit): Arguments {
            return Arguments().apply(builderAction)
        }

        fun Arguments.start(context: Context) {
            this.toIntent().start(context)
        }
    }

    private val vm: SegmentDetailsActivityViewModel by viewModels()

    private lateinit var vb: MainActivitySegmentDetailsBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips all setup when the activity is already finishing.
        if (isFinishing()) {
            return;
        }

        vb = MainActivitySegmentDetailsBinding.inflate(layoutInflater)
        setContentView(vb.root)

        setNavigator(AppNavigator(this, 0))

        // Registering the view model as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(vm)

        val progressBar = vb.progressBar
        vm.loadingIndicator.observe(this) { progressBar.isVisible = it }
        vm.showPage.observe(this, ::switchContentPage)
        vm.segmentChanged.observe(this, ::onSegmentChanged)
        vm.ad.observe(this, ::onAd)
        vm.error.observe(this, ::onError)

        // Loading starts only after every observer is attached, so each result has a handler.
        vm.load(getArguments(this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs before super so that the content fragment is not stored in the saved state;
        // commitNowAllowingStateLoss removes it at once and does not throw even when state saving
        // has already begun.
        removeContentFragmentBeforeSavingState()
        super.onSaveInstanceState(outState)
    }

    // Drops the content fragment so that it is not part of the saved state.
    private fun removeContentFragmentBeforeSavingState() {
        val fragmentManager = this.supportFragmentManager

        fragmentManager.findFragmentById(vb.contentRoot.id)?.also { contentFragment ->
            fragmentManager
                .beginTransaction()
                .remove(contentFragment)
                .commitNowAllowingStateLoss()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val fragmentManager = this.supportFragmentManager
        val contentFragment = fragmentManager.findFragmentById(vb.contentRoot.id)
        if (contentFragment is SegmentDetailsFragment) {
            contentFragment.stopWebViewAudio()
        }
        super.onBackPressed()
    }

    /**
     * A null ad hides the container; a non-null ad is shown in the bottom view with the placement
     * label "Fixed_Bottom".
     */
    private fun onAd(ad: Underwriting?) {
        val ok = ad != null
        vb.adContainerView.visibility = if (ok) View.VISIBLE else View.GONE
        if (ok) {
            val adView = vb.underwritingAdView
            adView.setUnderwriting(ad!!, "Fixed_Bottom", false)
        }
    }

    private fun switchContentPage(page: Page) {
        when (page) {
            is Page.RssFeed -> initPageAsRssFeedView(page.segment)
            is Page.WebView -> initPageAsWebView(page.segment)
        }
    }

    /**
     * The update is passed on only when the content is a SegmentDetailsFragment and the segment is
     * not null, so the RSS fragment never receives it.
     */
    private fun onSegmentChanged(segment: Segment?) {
        val fragmentManager = this.supportFragmentManager
        val contentFragment = fragmentManager.findFragmentById(vb.contentRoot.id)
        if (contentFragment != null && contentFragment is SegmentDetailsFragment && segment != null) {
            contentFragment.onSegmentChanged(segment)
        }
    }

    /**
     * Every error shows the same short toast and closes the screen; the error value itself is not
     * examined.
     */
    private fun onError(error: Throwable?) {
        Toast.makeText(this, getString(R.string.segment_details_activity_cannot_load_data), Toast.LENGTH_SHORT)
            .show()
        this.finish()
    }

    private fun initPageAsRssFeedView(segment: Segment) {
        val fragment = SegmentDetailsRssFragment.newInstance(segment)

        supportFragmentManager
            .beginTransaction()
            .replace(vb.contentRoot.id, fragment)
            .commit()
    }

    /**
     * Unlike the RSS page, the web fragment also receives the launch Arguments, which are read
     * again from the intent.
     */
    private fun initPageAsWebView(segment: Segment) {
        supportFragmentManager
            .beginTransaction()
            .replace(vb.contentRoot.id, SegmentDetailsFragment.newInstance(segment, getArguments(this)))
            .commit()
    }

    class Result(val bookmark: Bookmark, val exception: Exception)

    /**
     * Each property reads and writes the wrapped bundle through a delegate. An empty bundle is
     * used when building a launch, and the intent extras are used when reading; unset values
     * default to null, 0 or false.
     */
    class Arguments @JvmOverloads constructor(val bundle: Bundle = Bundle()) {

        var segment by bundle.delegate<Segment>(null)
        var title by bundle.delegate<String>(null)
        var programId by bundle.delegate(0)
        var parentName by bundle.delegate<String>(null)
        var useHtmlTemplate: Boolean by bundle.delegate(false)

        /**
         * Wraps the bundle into an intent that targets this activity.
         */
        fun toIntent(): Intent = bundle.toPmaIntent(SegmentDetailsActivity::class)
    }
}
