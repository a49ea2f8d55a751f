/*
 * Checks a station's news river. The page model separates a station's layouts into those shown as
 * they are and the one whose feed fills the river, then loads that feed from a local server. The
 * loaded short infos feed NewsRiverItemAdapter, the filter panel narrows them by tag, and item
 * clicks go back through a callback. It also checks the background height of a medBox RssItem.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calravel.App;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.serialization.SerDes;
import com.calravel.pma.feature.main.presenter.NewsRiverPageViewModel;
import com.calravel.pma.feature.main.view.live.RssItem;
import com.calravel.rbm.data.SegmentShortInfo;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A station's news river: its feed's items as cards, narrowed by the filter panel's tags; a layout's box item. */
@RunWith(RobolectricTestRunner.class)
public class NewsRiverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps a fragment in a station-layout element and parses it into a StationLayout.
     */
    private static StationLayout layout(String xml) throws Exception {
        return SerDes.XML.get().deserialize("<station-layout>" + xml + "</station-layout>", StationLayout.class);
    }

    @Test
    public void showsTheFeedsItemsAndFiltersThem() throws Exception {
        String rss = new String(Files.readAllBytes(Paths.get("stubs/data/feeds/news.rss.xml")), StandardCharsets.UTF_8);
        try (LocalServer server = new LocalServer().body("/news.rss", rss)) {
            Station station = new Station();
            // The header layout has no feed. The second layout carries the feed URL and the River
            // style.
            StationLayout top = layout("<header-title>Top stories</header-title>");
            station.setStationLayouts(Arrays.asList(top, layout("<feed-url>" + server.url("/news.rss")
                    + "</feed-url><display-style>River</display-style>")));
            NewsRiverPageViewModel vm = new NewsRiverPageViewModel();
            vm.loadScreen(station);
            // Only the feedless layout is listed, and the feed layout is left out.
            assertEquals(Arrays.asList(top), vm.getLayouts().getValue().getSecond());

            List<NewsRiverPageViewModel.Segments> loaded = new ArrayList<>();
            // Polls for up to 5 seconds until the segments' value is a success. The Kotlin lambda
            // must return Unit.
            MainLooper.idleUntil(5_000, () -> {
                vm.getSegments().getValue().doIfSuccess(s -> {
                    loaded.add(s);
                    return kotlin.Unit.INSTANCE;
                });
                return !loaded.isEmpty();
            });
            List<SegmentShortInfo> infos = loaded.get(0).getShortInfos();
            assertEquals(3, infos.size());
            // The model can resolve a loaded short info back to its full Segment.
            assertEquals("Gallery reopens", App.ctx().model()
                    .getSegment(infos.get(2)).getTitle());

            List<SegmentShortInfo> clicked = new ArrayList<>();
            // The adapter takes the feed layout's display style, and its callback records each
            // clicked short info.
            NewsRiverItemAdapter adapter = new NewsRiverItemAdapter(infos,
                    loaded.get(0).getStationLayout().getDisplayStyle().getDisplayStyle(), clicked::add);
            NewsRiverFilterView filter = new NewsRiverFilterView(context);
            filter.setItems(vm.getFilter().getValue());
            filter.setupListenersForFilterable(adapter);
            // Two filter children for the feed's categories.
            assertEquals(2, filter.getChildCount());
            assertEquals(3, adapter.getItemCount());

            // Tapping the second filter narrows the adapter to 1 item, "Gallery reopens". Tapping
            // it again restores all 3.
            filter.getChildAt(1).performClick();
            assertEquals(1, adapter.getItemCount());
            NewsRiverItemAdapter.Holder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, 0);
            assertEquals("Gallery reopens", holder.getTitle().getText().toString());
            holder.itemView.performClick();
            assertEquals("http://rbm.stub.example/news/3", clicked.get(0).clickUrl);

            filter.getChildAt(1).performClick();
            assertEquals(3, adapter.getItemCount());
            adapter.onBindViewHolder(holder, 1);
            // The subtitle shows a plain "&", unlike the "&amp;" kept in the parsed description.
            assertEquals("Polls & forecasts.", holder.getSubtitle().getText().toString());

            // A medBox layout gives a background height of 120dp, converted to pixels.
            RssItem box = new RssItem(context, layout("<display-style>medBox</display-style>"), 1);
            assertEquals(Ui.dp2px(context, 120), box.getBgHeight());
        }
    }
}
