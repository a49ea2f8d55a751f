/*
 * Tests the search screen against an RbmStub that StubApp starts on port 8642 before the app's own
 * start. A SearchFragment is added to a bare AppCompatActivity; a keyword is searched first within
 * this station, then across all stations. The test checks that the chosen toggle survives the
 * fragment's view being made again and still switches the results. It ends by opening one result
 * of each kind: this station's result starts VideoPlayerActivity, and another station's opens
 * SegmentDetailsActivity on that segment's page.
 */
package com.calravel.pma.feature.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.InitialActivityTest;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.VideoPlayerActivity;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen against the RBM stand-in: segments by keyword, of this station's group or of all stations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SearchFragmentTest.StubApp.class)
public class SearchFragmentTest {

    /** The app with the RBM stand-in on its configured port. */
    public static class StubApp extends InitialActivityTest.OfflineApp {
        /**
         * Static so the test's teardown can close the stub that onCreate opened.
         */
        public static RbmStub stub;

        @Override
        public void onCreate() {
            try {
                // Started before super.onCreate, so the stub already listens when the app's own
                // start runs.
                stub = new RbmStub(8642);
            } catch (IOException e) {
                // onCreate cannot throw the checked IOException, so it is wrapped in an unchecked
                // one.
                throw new UncheckedIOException(e);
            }
            super.onCreate();
        }
    }

    @After
    public void tearDown() throws Exception {
        StubApp.stub.close();
    }

    private static String titleAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position not laid out yet, which is
        // why the waits below also check the list's child count.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.segment_title))
                .getText().toString();
    }

    @Test
    public void findsSegmentsByKeywordOfThisStationOrAllAndOpensThem() throws Exception {
        App.getStationsService().loadStations().blockingGet();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist when the wait below starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment(), "search")
                .commitNow();
        MainLooper.idleUntil(() -> activity.findViewById(R.id.search_src_text) != null);
        RecyclerView list = activity.findViewById(R.id.list);
        MaterialButtonToggleGroup toggles = activity.findViewById(R.id.toggles);
        assertEquals(R.id.toggle_search_station, toggles.getCheckedButtonId());

        TextView query = activity.findViewById(R.id.search_src_text);
        // The query's case differs from the title it finds, so the search is expected to ignore
        // case; onEditorAction submits it as the keyboard's action would.
        query.setText("mountain MUSIC");
        query.onEditorAction(0);
        MainLooper.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Mountain Music", titleAt(list, 0));

        // Searching all stations adds a second result, from another station, after this station's
        // one.
        toggles.check(R.id.toggle_search_all);
        MainLooper.idleUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Mountain Music Live", titleAt(list, 1));

        // the choice stands when the screen is made again
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("search");
        // Detaching and attaching destroys and rebuilds the fragment's view but keeps the
        // fragment, as when the screen is made again.
        activity.getSupportFragmentManager().beginTransaction().detach(search).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(search).commitNow();
        // The views are looked up again because the references held earlier point at the destroyed
        // view.
        toggles = activity.findViewById(R.id.toggles);
        assertEquals(R.id.toggle_search_all, toggles.getCheckedButtonId());
        // and its toggles still switch the results
        RecyclerView results = activity.findViewById(R.id.list);
        // Each toggle switches the results: this station gives one, all stations give two.
        toggles.check(R.id.toggle_search_station);
        MainLooper.idleUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(1, results.getAdapter().getItemCount());
        toggles.check(R.id.toggle_search_all);
        MainLooper.idleUntil(() -> results.getAdapter().getItemCount() == 2 && results.getChildCount() == 2);
        // The first result belongs to this station and opens VideoPlayerActivity.
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // another station's result opens its own page
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The intent the click started is used to build the details activity, whose web view must
        // load the page ending in /segments/93001.
        AppCompatActivity details = Robolectric.buildActivity(SegmentDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        MainLooper.idleUntil(() -> details.findViewById(R.id.content_web_view) != null);
        WebView web = details.findViewById(R.id.content_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/segments/93001"));
    }
}
