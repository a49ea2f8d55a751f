/*
 * Serves files from stubs/data on port 8642 through LocalServer, and shows NewsFragment in a bare
 * AppCompatActivity to check which feeds it requests, in what order, and what its list opens. The
 * handler records every path, waits 100 ms and counts requests in flight, so a request that starts
 * before another ends sets overlapped. feedsDown answers every /feeds/ path with 404 to bring up
 * the connection-problem view. Any station-group path gets station_group.xml, and host names in
 * the files gain the port so that links lead back to this server.
 */
package com.calravel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.InitialActivityTest;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The news screen against the app's configured RBM server (port 8642), served here from the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InitialActivityTest.OfflineApp.class)
public class NewsFragmentTest {
    /**
     * The handler runs on server threads while the assertions run on the test thread, hence the
     * synchronized list, the atomic counter and the volatile flags.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile boolean overlapped;
    private volatile boolean feedsDown;
    private LocalServer rbm;
    private AppCompatActivity activity;
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        rbm = new LocalServer(new InetSocketAddress("127.0.0.1", 8642)).handle("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            // The |= keeps overlapped true once any two requests have run at the same time.
            overlapped |= inFlight.incrementAndGet() > 1;
            Path file = Paths.get("stubs/data", path.startsWith("/station_groups/") ? "station_group.xml" : path);
            try {
                // The delay keeps each request open long enough that concurrent requests would
                // overlap.
                Thread.sleep(100);
                boolean found = Files.exists(file) && !(feedsDown && path.startsWith("/feeds/"));
                // Adding the port to the stub host makes URLs inside the files point back to this
                // server.
                LocalServer.send(exchange, found ? 200 : 404, found ? new String(Files.readAllBytes(file),
                        StandardCharsets.UTF_8).replace("rbm.stub.example", "rbm.stub.example:8642") : "");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            } finally {
                // Decremented in finally so the count drops even when the request fails.
                inFlight.decrementAndGet();
            }
        });
        App.getStationsService().loadStations().blockingGet();
        // Loading stations also reaches the server, so the list is cleared to keep only the news
        // screen's requests.
        requested.clear();
    }

    @After
    public void tearDown() {
        rbm.close();
    }

    private void showNews() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewsFragment news = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        list = news.requireView().findViewById(R.id.newsList);
        View progress = news.requireView().findViewById(R.id.progressBar);
        // The progress bar hides once the feeds have been handled, so this wait marks the end of
        // the first load.
        MainLooper.idleUntil(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void downloadsTheFeedsInTurnRefreshesThemAndOpensArticlesAndCategories() throws Exception {
        showNews();
        // The two feeds come in this order, and overlapped stays false, so the second is fetched
        // only after the first is done.
        assertEquals(Arrays.asList("/feeds/news.rss.xml", "/feeds/news.atom.xml"), requested);
        assertFalse(overlapped);
        ExpandedNewsAdapter adapter = (ExpandedNewsAdapter) list.getExpandableListAdapter();
        assertEquals("Arts", adapter.getGroup(1).getTitle());
        assertEquals(3, adapter.getChildrenCount(0));

        requested.clear();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // The refresh runs in the background, so the test waits until both paths are recorded and
        // neither is still in flight.
        MainLooper.idleUntil(() -> requested.size() == 2 && inFlight.get() == 0);
        assertEquals(Arrays.asList("/feeds/news.rss.xml", "/feeds/news.atom.xml"), requested);

        // Flat list positions: 0 is the first group's header, which opens its category, and 1 is
        // that group's first article.
        list.performItemClick(list, 0, 0);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCategoryActivity.class.getName(), category.getComponent().getClassName());
        list.performItemClick(list, 1, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("Budget vote delayed", new SegmentDetailsActivity.Arguments(article.getExtras()).getSegment().getTitle());

        NewsCategoryActivity categoryScreen = Robolectric.buildActivity(NewsCategoryActivity.class, category).setup().get();
        ListView articles = categoryScreen.findViewById(R.id.articles);
        MainLooper.idleUntil(() -> articles.getAdapter() != null);
        // The category list's items are titles, so the third article is looked up by its title.
        assertEquals("Gallery reopens", articles.getAdapter().getItem(2));
        articles.performItemClick(articles, 2, 0);
        article = shadowOf(categoryScreen).getNextStartedActivity();
        assertEquals("Gallery reopens", new SegmentDetailsActivity.Arguments(article.getExtras()).getSegment().getTitle());
    }

    @Test
    public void showsTheConnectionProblemWhenTheFeedsCantBeHad() throws Exception {
        feedsDown = true;
        showNews();
        // With the feeds down, the list still holds two groups and the connection-problem layout
        // is visible.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertTrue(activity.findViewById(R.id.connectionProblemLayout).isShown());
    }
}
