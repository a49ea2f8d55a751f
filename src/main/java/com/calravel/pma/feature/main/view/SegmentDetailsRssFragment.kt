/*
 * Shows a segment whose URL points to a feed as a news-river list, with an optional expanded
 * header and a filter bar. newInstance puts the segment in the argument bundle, which is read
 * lazily. onViewCreated shows a collapsed header, asks the view model to load the segment URL and
 * mirrors its loading state into the activity's progress bar. Each emitted feed then picks the
 * header style and filter tags from the feed's and the segment's display features, and installs a
 * new article adapter.
 */
package com.calravel.pma.feature.main.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.android.view.accessibilityFocus
import com.calravel.databinding.MainFragmentSegmentDetailsRssBinding
import com.calravel.pma.feature.main.presenter.SegmentDetailsRssViewModel
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.StationLayoutDisplayStyle2
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SegmentDetailsRssFragment : Hilt_SegmentDetailsRssFragment(R.layout.main_fragment_segment_details_rss) {

    companion object {
        private const val SEGMENT = "segment"

        fun newInstance(segment: Segment) = SegmentDetailsRssFragment().apply { arguments = bundleOf(SEGMENT to segment) }
    }

    /**
     * Read on first use. It throws if the bundle lacks the key or holds a non-Segment value.
     */
    private val segment by lazy { requireArguments().getSerializable(SEGMENT) as Segment }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // the activity's progress bar
        val progressBar = requireActivity().findViewById<View>(R.id.progress_bar)
        // Shown before loading starts; afterwards the view model's progressBar LiveData controls
        // it.
        progressBar.visibility = View.VISIBLE

        val binding = MainFragmentSegmentDetailsRssBinding.bind(view)
        // Lets links in the HTML subtitle respond to taps.
        binding.headerSubtitle.movementMethod = LinkMovementMethod.getInstance()

        binding.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // Collapsed is the starting state until a feed says otherwise.
        collapsedHeader(binding)

        binding.recyclerView.setBackgroundColor(resources.getColor(R.color.river_view_background))

        val viewModel = ViewModelProvider(this).get(SegmentDetailsRssViewModel::class.java)
        // The segment URL must be non-null here.
        viewModel.load(segment.url!!)
        viewModel.progressBar.observe(viewLifecycleOwner) {
            Ui.setDisplaying(progressBar, it)
        }

        viewModel.feed.observe(viewLifecycleOwner) { feed ->
            val displayFeatures = feed.displayFeatures
            val segmentDisplayFeatures = segment.displayFeatures

            // Either the feed or the segment enabling NewsRiverHeader is enough. Without it, only
            // the header padding is removed.
            if (displayFeatures.contains("NewsRiverHeader")
                || segmentDisplayFeatures.contains("NewsRiverHeader")
            ) {
                expandedHeader(binding)
            } else {
                removeExtraBottomSpace(binding)
            }

            // The feed's FilterPanel wins. If only the segment lists it, the segment's criteria
            // are used; if neither does, the list is empty and no filter items are set.
            val filterTags =
                if (displayFeatures.contains("FilterPanel")) {
                    feed.filterCriteria
                } else {
                    if (segmentDisplayFeatures.contains("FilterPanel")) {
                        segment.filterCriteria
                    } else {
                        listOf()
                    }
                }

            if (filterTags.isNotEmpty()) {
                binding.filter.setItems(filterTags)
                // Padding is removed whenever filters exist, even under an expanded header.
                removeExtraBottomSpace(binding)
            }

            // The layout is always the "River" style titled with the segment title.
            val layout = StationLayout().apply {
                displayStyle = StationLayoutDisplayStyle2("River")
            }
            layout.headerTitle = segment.title
            val articleAdapter = NewsRiverPageView.getArticleAdapter(requireContext(), layout, feed.segmentShortInfos)

            binding.recyclerView.adapter = articleAdapter
            // Links the filter bar to the new adapter so selections filter its articles.
            binding.filter.setupListenersForFilterable(articleAdapter)
        }
    }

    private fun collapsedHeader(vb: MainFragmentSegmentDetailsRssBinding) {
        vb.toolbar.title = segment.title
        vb.collapsingToolbarLayout.isTitleEnabled = false
        Ui.setDisplaying(vb.headerImageView, false)
        Ui.setDisplaying(vb.headerSubtitle, false)
        Ui.setDisplaying(vb.headerTitle, false)
    }

    private fun removeExtraBottomSpace(vb: MainFragmentSegmentDetailsRssBinding) {
        // Clears padding on all four sides.
        vb.headerConstraintLayout.setPadding(0, 0, 0, 0)
    }

    private fun expandedHeader(vb: MainFragmentSegmentDetailsRssBinding) {
        vb.collapsingToolbarLayout.isTitleEnabled = true
        setupTitleAnimation(vb.appBarLayout, vb.collapsingToolbarLayout, segment.title)
        Ui.setDisplaying(vb.headerImageView, true)
        Ui.setDisplaying(vb.headerSubtitle, true)
        Ui.setDisplaying(vb.headerTitle, true)
        vb.headerTitle.text = segment.title
        vb.headerSubtitle.text = HtmlCompat.fromHtml(segment.segmentDescription, HtmlCompat.FROM_HTML_MODE_COMPACT)
        ImageLoader.getInstance().displayImage(segment.imageUrl, vb.headerImageView)
        // Moves accessibility focus to the header title once it is shown.
        vb.headerTitle.accessibilityFocus()
    }

    private fun setupTitleAnimation(
        appBar: AppBarLayout,
        collapsingToolbar: CollapsingToolbarLayout,
        title: String
    ) {
        appBar.addOnOffsetChangedListener(
            object : AppBarLayout.OnOffsetChangedListener {
                // isShown ensures the title is cleared only once after leaving the collapsed
                // state.
                var isShown = false
                // -1 means not measured yet; the range is cached on the first callback and not
                // re-read.
                var scrollRange = -1

                // show the title only while the app bar is fully collapsed
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.totalScrollRange
                    }
                    // The offset runs from 0 when expanded to minus the scroll range when
                    // collapsed. For example, with a range of 300 only an offset of -300 sums to
                    // 0.
                    if (scrollRange + verticalOffset == 0) {
                        collapsingToolbar.title = title
                        isShown = true
                    } else if (isShown) {
                        // Replaces the title with a single space when scrolling away from the
                        // collapsed state.
                        collapsingToolbar.title = " "
                        isShown = false
                    }
                }
            }
        )
    }
}
