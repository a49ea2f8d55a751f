/*
 * Checks LiveFeeds.fetchNews on RSS and Atom files served over HTTP by a local server. The server
 * maps each request path under /feeds/ onto a file below stubs/data and answers 404 when the file
 * does not exist. The tests check the parsed segments' fields and dates, the limit on how many
 * items are returned, the selection by category up to a quantity, the filter criteria handed to
 * the callback, and a null result for a missing feed.
 */
package com.calravel.pma.feature.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calravel.rbm.data.DisplayMethod;
import com.calravel.rbm.data.Segment;
import com.calravel.testing.LocalServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveFeedsTest {
    private LocalServer server;

    @Before
    public void serveFeeds() throws Exception {
        // The request path is joined onto stubs/data, so /feeds/news.rss.xml is read from
        // stubs/data/feeds/news.rss.xml.
        server = new LocalServer().handle("/feeds/", exchange -> {
            try {
                LocalServer.send(exchange, 200, new String(Files.readAllBytes(Paths.get("stubs/data", exchange.getRequestURI().getPath())), StandardCharsets.UTF_8));
            } catch (java.nio.file.NoSuchFileException e) {
                LocalServer.send(exchange, 404, "");
            }
        });
    }

    @After
    public void stop() {
        server.close();
    }

    private URL feed(String name) throws Exception {
        return new URL(server.url("/feeds/" + name));
    }

    /**
     * Parses in Locale.US using the default time zone, so a pattern without a zone, such as
     * "yyyy-MM-dd", gives midnight in whatever zone the JVM is set to.
     */
    private static long time(String pattern, String value) throws Exception {
        return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
    }

    @Test
    public void readsRssItems() throws Exception {
        List<List<String>> feedCriteria = new ArrayList<>();
        // The callback receives the feed's handler. It only records the filter criteria and
        // returns null, and the list of criteria it builds shows it ran exactly once for this
        // feed.
        List<Segment> items = LiveFeeds.fetchNews(feed("news.rss.xml"), null, 0, null, handler -> {
            feedCriteria.add(handler.getFeedFilterCriteria());
            return null;
        });
        assertEquals(3, items.size());
        // The feed's categories come back in document order, with no duplicates: Politics, then
        // Arts.
        assertEquals(Arrays.asList(Arrays.asList("Politics", "Arts")), feedCriteria);

        Segment budget = items.get(0);
        assertEquals("Budget vote delayed", budget.getTitle());
        // 16:00 UTC on 7 December, compared as epoch milliseconds, so the default zone does not
        // matter here.
        assertEquals(time("yyyy-MM-dd HH:mm Z", "2022-12-07 16:00 +0000"), budget.getAirDate().getTime());
        assertEquals("http://rbm.stub.example/audio/news_1.mp3", budget.getAudioUrl());
        assertEquals("http://rbm.stub.example/images/news_1_large.jpg", budget.getImageUrl());
        assertEquals("Ann Reporter", budget.formatAuthors());
        assertEquals(DisplayMethod.IN_APP_LINK, budget.getDisplayMethod());
        assertTrue(budget.isNewsFeed());

        Segment council = items.get(1);
        // The item carries only a date, and it must equal midnight of that day in the default
        // zone.
        assertEquals(time("yyyy-MM-dd", "2022-12-06"), council.getAirDate().getTime());
        assertEquals("http://rbm.stub.example/images/news_2.png", council.getImageUrl());
        // The description keeps the escaped "&amp;" as text. NewsRiverTest's subtitle, built from
        // the same feed, shows a plain "&".
        assertTrue(council.getSegmentDescription().contains("Polls &amp; forecasts."));

        assertEquals("http://rbm.stub.example/video/news_3.mp4", items.get(2).getVideoUrl());
    }

    @Test
    public void readsAtomEntries() throws Exception {
        // Switches the default zone to New York only around the parse and restores it in finally,
        // so later tests are not run in a changed zone. The jazz entry's expected 01:30 UTC relies
        // on the parse happening under this zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        List<Segment> entries;
        try {
            entries = LiveFeeds.fetchNews(feed("news.atom.xml"), null, 0, null, null);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(2, entries.size());

        Segment symphony = entries.get(0);
        assertEquals("http://rbm.stub.example/arts/1", symphony.getUrl());
        assertEquals("http://rbm.stub.example/audio/arts_1.mp3", symphony.getAudioUrl());
        assertEquals("Bea Critic", symphony.formatAuthors());
        assertEquals("Opening night review.", symphony.getShortDescription());
        assertEquals(time("yyyy-MM-dd HH:mm Z", "2022-12-07 16:00 +0000"), symphony.getAirDate().getTime());

        Segment jazz = entries.get(1);
        assertEquals(time("yyyy-MM-dd HH:mm Z", "2022-12-07 01:30 +0000"), jazz.getAirDate().getTime());
        assertEquals("http://rbm.stub.example/images/arts_2.jpg", jazz.getImageUrl());
        assertEquals("Free concert on Friday.", jazz.getShortDescription().trim());
    }

    @Test
    public void stopsAtMaxCount() throws Exception {
        // The fourth argument caps the result: 2 here, out of the 3 items in the feed.
        List<Segment> items = LiveFeeds.fetchNews(feed("news.rss.xml"), null, 0, 2, null);
        assertEquals(2, items.size());
    }

    @Test
    public void selectsByCategoryUpToQuantity() throws Exception {
        // Category "Politics" with quantity 1 marks only the first matching item as selected. The
        // other items are still returned, just unselected.
        List<Segment> items = LiveFeeds.fetchNews(feed("news.rss.xml"), "Politics", 1, null, null);
        assertTrue(items.get(0).isSelected());
        assertFalse(items.get(1).isSelected());
        assertFalse(items.get(2).isSelected());
    }

    @Test
    public void badUrlGivesNull() throws Exception {
        // The server answers 404 for this name, and fetchNews returns null instead of throwing.
        assertNull(LiveFeeds.fetchNews(feed("missing.xml"), null, 0, null, null));
    }
}
