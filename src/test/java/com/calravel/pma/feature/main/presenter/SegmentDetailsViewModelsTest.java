/*
 * Checks three models behind the segment details pages. For the web details page it checks the
 * share flow and the share menu's availability, taking the segment from fragment arguments through
 * a SavedStateHandle. For the HTML builder it checks the link block and the video block. For the
 * RSS page it checks a feed loaded from a local server. Segments are read from
 * stubs/data/program_1201.xml, and feed text from stubs/data/feeds/news.rss.xml.
 */
package com.calravel.pma.feature.main.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import org.robolectric.RuntimeEnvironment;

import com.calravel.commons.serialization.SerDes;
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable;
import com.calravel.pma.feature.main.view.SegmentDetailsHtml;
import com.calravel.pma.feature.share.presenter.ShareSegmentNavigationRequest;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The segment details pages' models: the web page's share and HTML, the news-feed page's river. */
@RunWith(RobolectricTestRunner.class)
public class SegmentDetailsViewModelsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The XML is parsed again on every call, so each caller gets fresh Segment objects. Setting
     * one segment's URL to null therefore leaves later reads untouched.
     */
    private static List<Segment> segments() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("stubs/data/program_1201.xml")), StandardCharsets.UTF_8);
        return SerDes.XML.get().deserialize(xml, Program.class).getSegments();
    }

    @Test
    public void sharesTheSegmentGivenByTheFragment() throws Exception {
        Segment withPage = segments().get(0);
        Fragment fragment = new Fragment();
        // The arguments go into the fragment's bundle, and the handle is then built from that
        // bundle, the same path a fragment's view model takes.
        ArgumentsProvider.Companion.putViewModelArguments(fragment, new SegmentDetailsViewModel.Arguments(withPage));
        SavedStateHandle state = SavedStateHandle.createHandle(null, fragment.getArguments());

        SegmentDetailsViewModel vm = new SegmentDetailsViewModel(context, new ArgumentsProvider<>(state),
                new IsSegmentShareMenuAvailable(context));
        assertTrue(vm.isShareMenuAvailable());
        vm.onUserClickShare();
        // assertSame: the share request carries the very Segment instance passed in the arguments,
        // not a copy.
        assertSame(withPage, ((ShareSegmentNavigationRequest) vm.getNavigation().getValue()).getSegment());

        Segment withoutPage = segments().get(1);
        // Without a URL the segment has no page, and the share menu becomes unavailable.
        withoutPage.setUrl(null);
        // The map uses the "com.calravel.VIEW_MODEL_ARGUMENTS" key directly, so this case relies
        // on ArgumentsProvider reading its arguments from that key.
        SavedStateHandle noPage = new SavedStateHandle(Collections.singletonMap("com.calravel.VIEW_MODEL_ARGUMENTS",
                new SegmentDetailsViewModel.Arguments(withoutPage)));
        assertFalse(new SegmentDetailsViewModel(context, new ArgumentsProvider<>(noPage),
                new IsSegmentShareMenuAvailable(context)).isShareMenuAvailable());
    }

    @Test
    public void htmlPageShowsTheVideoOrTheLink() throws Exception {
        String withLink = SegmentDetailsHtml.createHtmlPage(context, segments().get(0));
        assertTrue(withLink.contains("<h1>Rivers of Virginia</h1>"));
        assertTrue(withLink.contains("<a href=\"http://rbm.stub.example/segments/90001\">"));
        String withVideo = SegmentDetailsHtml.createHtmlPage(context, segments().get(1));
        // The second segment's HTML holds its video, wrapped as a link inside a div of class
        // "video".
        assertTrue(withVideo.contains("<div class=\"video\"><a href=\"https://player.vimeo.com/video/76979871\">"));
        // A null link gives an empty string, not a block.
        assertEquals("", SegmentDetailsHtml.linkBlockOrEmpty(null));
    }

    @Test
    public void readsTheFeedOfANewsFeedSegment() throws Exception {
        String rss = new String(Files.readAllBytes(Paths.get("stubs/data/feeds/news.rss.xml")), StandardCharsets.UTF_8);
        // try-with-resources closes the server even when an assertion fails.
        try (LocalServer server = new LocalServer().body("/news.rss", rss)) {
            SegmentDetailsRssViewModel vm = new SegmentDetailsRssViewModel();
            vm.load(server.url("/news.rss"));
            // The progress bar is on right after load, before the main looper has run any of the
            // work.
            assertTrue(vm.getProgressBar().getValue());
            MainLooper.idleUntil(() -> vm.getFeed().getValue() != null);
            SegmentDetailsRssViewModel.Feed feed = vm.getFeed().getValue();
            // Criteria, display features and short infos all come from the one feed: 3 items, with
            // the second item's name and the first item's click URL checked.
            assertEquals(Arrays.asList("Politics", "Arts"), feed.getFilterCriteria());
            assertTrue(feed.getDisplayFeatures().contains("FilterPanel"));
            assertEquals(3, feed.getSegmentShortInfos().size());
            assertEquals("Council race tightens", feed.getSegmentShortInfos().get(1).name);
            assertEquals("http://rbm.stub.example/news/1", feed.getSegmentShortInfos().get(0).clickUrl);
            // Once the feed is set, the progress bar is back off.
            assertFalse(vm.getProgressBar().getValue());
        }
    }
}
