/*
 * Serves a program's segments XML from a local server and drives StationService and
 * MultipleSegmentAdapter directly, with no activity. The handler records each query string and
 * answers only program 1201's segments path, with 404 for any other path. serveProgram points
 * RbmApi.config.baseUrl at the server before each test. One test checks the date range sent and
 * the parsed grouping; the other builds the adapter rows as the program screen does and filters
 * them.
 */
package com.calravel.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calravel.R;
import com.calravel.pma.StationService;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.api.RbmWebApi;
import com.calravel.rbm.data.Program;
import com.calravel.testing.LocalServer;
import com.calravel.testing.MainLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A program's episodes as ProgramDetailsActivity gets and lists them: from the RBM server, filtered by typed text. */
@RunWith(RobolectricTestRunner.class)
public class ProgramEpisodesTest {
    private LocalServer server;
    /**
     * Query strings in arrival order, so the first test can read the date range that was sent.
     */
    private final List<String> queries = new ArrayList<>();

    @Before
    public void serveProgram() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("stubs/data/program_1201.xml")), StandardCharsets.UTF_8);
        server = new LocalServer().handle("/programs/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            boolean known = exchange.getRequestURI().getPath().equals("/programs/1201/segments.xml");
            LocalServer.send(exchange, known ? 200 : 404, known ? xml : "");
        });
        RbmApi.config.baseUrl = server.url("/");
    }

    /**
     * Built on RbmWebApi, so its requests go to the baseUrl set in serveProgram.
     */
    private static StationService service() {
        return new StationService(RuntimeEnvironment.getApplication(),
                new RbmWebApi(RuntimeEnvironment.getApplication(), null), null);
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void loadsTheEpisodesOfAPeriod() {
        StationService service = service();
        // GregorianCalendar months are zero-based, so the month arguments 10 and 11 appear as 11
        // and 12 in the query string.
        Program program = service.getOnDemandProgramSegments(1201, new GregorianCalendar(2022, 10, 24).getTime(),
                new GregorianCalendar(2022, 11, 1).getTime());
        assertEquals(Program.ProgramGroupingStyle.WEEK, program.getGroupingStyle());
        assertEquals(3, program.getSegments().size());
        assertEquals("start=2022-11-24&end=2022-12-01", queries.get(0));
        // Program 7 gets a 404, for which the service returns null rather than throwing.
        assertNull(service.getOnDemandProgramSegments(7, new Date(), new Date()));
    }

    @Test
    public void filtersTheListByTypedText() throws Exception {
        // The handler ignores the query, so today's range still returns the same three episodes.
        Program program = service()
                .getOnDemandProgramSegments(1201, new Date(), new Date());
        List<Object> rows = new ArrayList<>();
        // The header row goes first, so episodes start at position 1 and the unfiltered count is
        // four.
        rows.add("Play entire show");
        rows.addAll(program.getSegments());
        MultipleSegmentAdapter adapter = new MultipleSegmentAdapter(RuntimeEnvironment.getApplication(),
                R.layout.multiple_segment_item, rows);
        TextView title = adapter.getView(1, null, new android.widget.FrameLayout(adapter.getContext()))
                .findViewById(R.id.segment_title);
        assertEquals("Rivers of Virginia", title.getText().toString());

        // "mus" matches only Mountain Music, so the match ignores case; the header row is filtered
        // out as well.
        filter(adapter, "mus");
        assertEquals(1, adapter.getCount());
        assertEquals("Mountain Music", adapter.getItem(0).toString());
        // Empty text brings back all four rows, the header included.
        filter(adapter, "");
        assertEquals(4, adapter.getCount());
    }

    /**
     * The filter reports through its listener on the main looper; the one-element array lets the
     * lambda set the flag, and the wait idles the looper until it does.
     */
    private static void filter(MultipleSegmentAdapter adapter, String text) throws Exception {
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        MainLooper.idleUntil(() -> done[0]);
    }
}
