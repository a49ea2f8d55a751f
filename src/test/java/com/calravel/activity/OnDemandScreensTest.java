/*
 * Drives the station's on-demand screens in Robolectric against a local RbmStub started by the
 * test application, and checks what each screen shows and which activity it starts next.
 * openProgram hosts OnDemandFragment in a bare activity, waits for its program list, taps a row
 * and builds ProgramDetailsActivity from the intent the tap recorded. The rows, shown and tap
 * helpers then read and drive that screen's list. The framework never launches an activity here:
 * each test takes the next started intent from the shadow and builds that activity itself. Each
 * test's application creates the stub, and it is closed after every test.
 */
package com.calravel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.app.navigation.OnSegmentClickHelperKt;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.SegmentDetailsFragment;
import com.calravel.pma.feature.main.view.SegmentDetailsRssFragment;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.pma.feature.main.view.WebFragment;
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment;
import com.calravel.pma.feature.player.view.PlayerControlFragment;
import com.calravel.rbm.RbmApi;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.DisplayMethod;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.StationLayout;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The on-demand programs of the station, a program's episodes and an episode's details, against the RBM stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = OnDemandScreensTest.StubbedApp.class)
public class OnDemandScreensTest {
    static RbmStub stub;

    public static class StubbedApp extends App {
        @Override
        public void onCreate() {
            // RbmApi.config is static, so both fields are written before the stub and the app
            // start; each test then begins from the same configuration, not from whatever an
            // earlier test left there.
            RbmApi.config.baseUrl = "";
            RbmApi.config.stationGroupId = null;
            try {
                // The stub listens on port 8642, and the feed-row test expects its about link to
                // carry that port.
                stub = new RbmStub(8642);
            } catch (IOException e) {
                // onCreate cannot throw the checked IOException, so a failure to bind the port is
                // rethrown unchecked and fails the test's setup.
                throw new UncheckedIOException(e);
            }
            super.onCreate();
            // Blocks until the stations are loaded, so the station list is ready before any test
            // opens a screen.
            App.getStationsService().loadStations().blockingGet();
        }
    }

    /**
     * The next test's application binds the same fixed port again, so the stub must be closed
     * after every test.
     */
    @After
    public void stopStub() throws Exception {
        stub.close();
    }

    /** The station's on-demand list, and the program screen that its row opens. */
    private static ProgramDetailsActivity openProgram(int row) throws InterruptedException {
        // commitNow attaches the fragment synchronously, which is why requireView can be called
        // right after the transaction.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnDemandFragment fragment = new OnDemandFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("stationId", 586);
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView programs = fragment.requireView().findViewById(R.id.list);
        // The list's adapter is set only once the programs arrive from the stub, so the main
        // looper is idled until then.
        MainLooper.idleUntil(() -> programs.getAdapter() != null);
        // The tests pick programs by these indices: 0 is Morning Magazine, whose episodes are
        // shown by day, and 2 is Valley Voices, whose rows come from a feed.
        assertEquals("[Morning Magazine, With Good Reason, Valley Voices]", rows(programs).toString());
        tap(programs, row);
        // Robolectric records the intent started by the tap instead of launching it, so the
        // program screen is built from that intent and then waited on until its episode list has
        // an adapter.
        ProgramDetailsActivity screen = Robolectric
                .buildActivity(ProgramDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        MainLooper.idleUntil(() -> screen.mListView.getAdapter() != null);
        return screen;
    }

    /**
     * Segments appear by title and any other item by toString; this is how the plain "Play entire
     * show" header row shows up.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            rows.add(item instanceof Segment ? ((Segment) item).getTitle() : item.toString());
        }
        return rows;
    }

    /**
     * Joins the date label and the rows so that one assertion checks both the day displayed and
     * its episodes.
     */
    private static String shown(ProgramDetailsActivity screen) {
        return ((TextView) screen.findViewById(R.id.program_date)).getText() + " " + rows(screen.mListView);
    }

    /**
     * Formats the day daysAgo before today with a full weekday, short month, day and four-digit
     * year, in the default locale and zone, so the expected labels follow the day the test runs.
     */
    private static String day(int daysAgo) {
        return new SimpleDateFormat("EEEE MMM d, yyyy", Locale.getDefault()).format(new Date(LocalDate.now()
                .minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
    }

    private static void tap(ListView list, int row) {
        // The row's view is built through the adapter, and the row is passed as both position and
        // id to the list's item click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void aDailyProgramShowsItsLatestDayAndFetchesOlderDays() throws Exception {
        ProgramDetailsActivity screen = openProgram(0);
        assertEquals(day(1) + " [Play entire show, Headlines, Farm Report]", shown(screen));
        View prev = screen.findViewById(R.id.button_prev_date);
        prev.performClick();
        assertEquals(day(2) + " [Play entire show, School Board Preview]", shown(screen));
        prev.performClick();
        assertEquals(day(9) + " [Play entire show, Fall Festival]", shown(screen));
        // older than the loaded month: fetched from the day's month before the earliest episode
        prev.performClick();
        MainLooper.idleUntil(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        prev.performClick();
        assertEquals(day(35) + " [Play entire show, Harvest Season]", shown(screen));
        // The day-9 assertion comes with no wait, so stepping forward uses days that are already
        // loaded.
        screen.findViewById(R.id.button_next_date).performClick();
        assertEquals(day(9) + " [Play entire show, Fall Festival]", shown(screen));

        // left while its episodes load, the screen shows them on its return
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        ActivityController<ProgramDetailsActivity> again =
                Robolectric.buildActivity(ProgramDetailsActivity.class, screen.getIntent()).setup().pause().stop();
        again.restart().resume();
        io.triggerActions();
        // Restores the default schedulers so later code does not keep running on the
        // TestScheduler.
        RxJavaPlugins.reset();
        MainLooper.idleUntil(() -> again.get().mListView.getAdapter() != null);
        // Built from the same intent, the reopened screen starts again at the latest day, day 1.
        assertEquals(day(1) + " [Play entire show, Headlines, Farm Report]", shown(again.get()));
    }

    @Test
    public void playEntireShowPlaysTheDayAndTheDetailsFollowThePlayer() throws Exception {
        ProgramDetailsActivity screen = openProgram(0);
        tap(screen.mListView, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        ActivityController<SegmentDetailsActivity> controller =
                Robolectric.buildActivity(SegmentDetailsActivity.class, details).setup();
        SegmentDetailsActivity activity = controller.get();
        MainLooper.idleUntil(() -> page(activity) != null);
        assertEquals("Headlines", App.getAudioService().getSegment().getTitle());
        WebView web = page(activity).requireView().findViewById(R.id.content_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/segments/91001"));
        // the sponsor of the station the program was opened from
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container_view).getVisibility());
        // Index 2 is Farm Report, because row 0 is the play-all row and row 1 is Headlines.
        Segment next = (Segment) screen.mListView.getAdapter().getItem(2);
        App.getAudioService().playOnDemandSegment(next, null, null, true);
        MainLooper.idleUntil(() -> shadowOf(web).getLastLoadedUrl().endsWith("/segments/91002"));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/segments/91002"));
        // Going back loads empty data into the web view, which the shadow reads back as its last
        // loaded data.
        activity.onBackPressed();
        assertEquals("", shadowOf(web).getLastLoadData().data);
    }

    /**
     * Returns the page fragment the details activity places in content_root; it is null until
     * added, which is what the waits poll for.
     */
    private static Fragment page(SegmentDetailsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_root);
    }

    @Test
    public void aDirectFeedProgramListsItsFeedAndItsEpisodesOpenTheirPages() throws Exception {
        ProgramDetailsActivity screen = openProgram(2);
        assertEquals("[The Blue Ridge Storytellers, This Week's Stories, Around the valley, Fiddlers' Convention]",
                rows(screen.mListView).toString());
        assertEquals(View.GONE, screen.findViewById(R.id.date_panel).getVisibility());
        tap(screen.mListView, 0);
        SegmentDetailsActivity html = Robolectric
                .buildActivity(SegmentDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        MainLooper.idleUntil(() -> page(html) != null);
        WebView web = page(html).requireView().findViewById(R.id.content_web_view);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Three storytellers from the Blue Ridge."));
        tap(screen.mListView, 1);
        SegmentDetailsActivity river = Robolectric
                .buildActivity(SegmentDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        MainLooper.idleUntil(() -> page(river) != null);
        assertTrue(page(river) instanceof SegmentDetailsRssFragment);
        // as Android makes it again
        new FragmentFactory().instantiate(river.getClassLoader(), SegmentDetailsRssFragment.class.getName());
        // Opening the second details screen leaves the first one's SegmentDetailsFragment in
        // place.
        assertTrue(page(html) instanceof SegmentDetailsFragment);
    }

    @Test
    public void aFeedsRowsOpenTheBrowserAProgramAndAProgramsLastEpisode() throws Exception {
        ProgramDetailsActivity screen = openProgram(2);
        tap(screen.mListView, 2);
        SegmentDetailsActivity feed = Robolectric
                .buildActivity(SegmentDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        MainLooper.idleUntil(() -> page(feed) != null);
        RecyclerView rows = page(feed).requireView().findViewById(R.id.recycler_view);
        // getChildAt only returns views that are laid out, so the test waits for all three rows.
        MainLooper.idleUntil(() -> rows.getChildCount() == 3);
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).performClick();
            // peekNextStartedActivity leaves the intent in place while the test waits for it;
            // getNextStartedActivity then removes it, so the next pass of the loop waits for a
            // fresh one.
            MainLooper.idleUntil(() -> shadowOf(feed).peekNextStartedActivity() != null);
            opened.add(shadowOf(feed).getNextStartedActivity());
        }
        assertTrue(opened.get(0).getDataString().endsWith(":8642/about"));
        assertEquals(ProgramDetailsActivity.class.getName(), opened.get(1).getComponent().getClassName());
        // Arguments reads back the extras the details screen is started with.
        assertEquals(1202, new SegmentDetailsActivity.Arguments(opened.get(2).getExtras()).getProgramId());
    }

    @Test
    public void aLinkSegmentOpensItsWebPageWithThePlayerPlayingItsAudio() {
        Segment link = new Segment();
        link.setTitle("Budget vote delayed");
        link.setUrl(stub.baseUrl() + "news/1");
        link.setAudioUrl(stub.baseUrl() + "audio/news_1.mp3");
        link.setDisplayMethod(DisplayMethod.IN_APP_LINK);
        StationLayout layout = new StationLayout();
        layout.setHeaderTitle("Top stories");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnSegmentClickHelperKt.handleSegmentClick(host, layout, link, null);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        WebFragment page = (WebFragment) web.getSupportFragmentManager().findFragmentById(R.id.content);
        WebView view = page.requireView().findViewById(R.id.web_view);
        assertEquals(link.getUrl(), shadowOf(view).getLastLoadedUrl());
        // The player controls are a child fragment of the web page, not of the activity.
        assertTrue(page.getChildFragmentManager().findFragmentById(R.id.player_control) instanceof PlayerControlFragment);
        assertEquals(link.getAudioUrl(), App.getAudioService().getSegment().getAudioUrl());
    }

    @Test
    public void aPeriodRunsFromItsFirstToItsLastDay() {
        LocalDate day = LocalDate.of(2026, 12, 10);
        String[] periods = {"2026-12-07 2026-12-13", "2026-12-01 2026-12-31", "2026-01-01 2026-12-31",
                "2026-11-10 2026-12-10"};
        Program.ProgramGroupingStyle[] styles = {Program.ProgramGroupingStyle.WEEK, Program.ProgramGroupingStyle.MONTH,
                Program.ProgramGroupingStyle.YEAR, Program.ProgramGroupingStyle.SEPARATE};
        for (int i = 0; i < styles.length; i++) {
            // The first day found for each style is the input to calculateLastDay, so the two are
            // checked together as a single string.
            LocalDate first = ProgramDetailsActivity.calculateFirstDayOfDate(day, styles[i]);
            assertEquals(periods[i], first + " " + ProgramDetailsActivity.calculateLastDay(first, styles[i]));
        }
    }
}
