/*
 * Drives LiveFragment inside a MainActivity against the RbmStub server, with stations loaded
 * first. Each test starts on the station shown by default. It then switches stations through the
 * injected channel-selection state and waits for the RecyclerView to rebuild. Helpers find a view
 * of a type in the list's tree, wait for a nested list to reach an item count, and read the class
 * of the next started activity, which is how tests check what a tile opens. The last test also
 * checks display-style parsing and which view type LiveListAdapter gives each layout.
 */
package com.calravel.pma.feature.main.view.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.serialization.SerDes;
import com.calravel.pma.feature.favorites.view.FavoriteSelectActivity;
import com.calravel.pma.feature.main.view.MainActivity;
import com.calravel.pma.feature.main.view.MainActivityTest;
import com.calravel.pma.feature.main.view.NestedStationPickerController;
import com.calravel.pma.feature.main.view.NewsRiverPageView;
import com.calravel.pma.feature.main.view.SegmentDetailsActivity;
import com.calravel.pma.feature.main.view.WebActivity;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.StationLayoutDisplayStyle;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import dagger.hilt.android.EntryPointAccessors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Live screen with the stand-in's stations: their layouts, the tiles and what they open, the favorites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainActivityTest.ConfiguredApp.class)
public class LiveFragmentTest {
    /**
     * Opened in showLive and closed in stopStub, so each test runs its own server on port 8642.
     */
    private RbmStub stub;
    private ActivityController<MainActivity> host;
    private RecyclerView list;

    @Before
    public void showLive() throws Exception {
        stub = new RbmStub(8642);
        // Stations are loaded and blocked on before the activity is built, so the fragment starts
        // with station data in memory.
        App.getStationsService().loadStations().blockingGet();
        host = Robolectric.buildActivity(MainActivity.class).setup();
        LiveFragment fragment = new LiveFragment();
        // commitNow adds the fragment synchronously, so requireView has a view on the next line.
        // The fragment's root view is itself the RecyclerView.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (RecyclerView) fragment.requireView();
    }

    @After
    public void stopStub() throws Exception {
        stub.close();
    }

    /**
     * Pre-order depth-first search. It returns the view itself if the view has the type, else the
     * first match among its children in order, else null. For a view that is not a ViewGroup, the
     * instanceof check in the loop condition ends the loop at once.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until a view of the type appears under the list, then searches again to
     * return it.
     */
    private <T extends View> T await(Class<T> type) throws InterruptedException {
        MainLooper.idleUntil(() -> find(list, type) != null);
        return find(list, type);
    }

    /**
     * Waits for the nested RecyclerView to have an adapter with exactly count items and at least
     * one laid-out child. The assert repeats the count check so that a failure reports both
     * numbers.
     */
    private static RecyclerView awaitItems(View parent, int id, int count) throws InterruptedException {
        RecyclerView view = parent.findViewById(id);
        MainLooper.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getItemCount() == count
                && view.getChildCount() > 0);
        assertEquals(count, view.getAdapter().getItemCount());
        return view;
    }

    /**
     * Gives null when no activity was started, so comparing it with a class name fails as an
     * assertion instead of throwing.
     */
    private static String opened() {
        Intent intent = shadowOf(App.ctx()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Setting the selected channel id on the injected state switches the station. The wait ends
     * when every adapter item has a laid-out child and the count equals LiveListAdapter.itemsOf
     * for that station as held in memory.
     */
    private void select(int stationId) throws InterruptedException {
        EntryPointAccessors.fromApplication(App.ctx(), NestedStationPickerController.InjectionEntryPoint.class)
                .injectChannelSelectionState().setSelectedChannelId(stationId);
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getChildCount()
                == list.getAdapter().getItemCount() && ((LiveListAdapter) list.getAdapter()).getItemCount()
                == LiveListAdapter.itemsOf(App.getStationsService().getStationFromMemOrNull(stationId)).size());
    }

    @Test
    public void showsTheSelectedStationsLayoutsAndThoseOfTheNextStation() throws Exception {
        // a station with a news river: the river page alone, the other layouts atop its cards
        NewsRiverPageView river = await(NewsRiverPageView.class);
        // The river page's own content list holds three cards, and the first is titled "Schedule".
        awaitItems(river, R.id.content, 3);
        assertEquals("Schedule", ((TextView) river.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Station 587 shows a "Members" row first, then a grid with one tile, then an RSS tile.
        select(587);
        assertEquals("Members", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        awaitItems(list.getChildAt(1), R.id.grid, 1);
        assertEquals("Symphony season opens", await(RssItem.class).getTitleTextView().getText().toString());

        select(588);
        // Station 588 gives no items at all.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tilesOpenWhatTheyShowAndTheAddTileSavesAFavorite() throws Exception {
        // The first river card opens WebActivity.
        awaitItems(await(NewsRiverPageView.class), R.id.content, 3).getChildAt(0).performClick();
        assertEquals(WebActivity.class.getName(), opened());

        select(587);
        await(RssItem.class).performClick();
        assertEquals(SegmentDetailsActivity.class.getName(), opened());

        // Before a favorite is added, the grid's only tile opens FavoriteSelectActivity. That
        // intent is built into a real activity so that a program can be picked.
        awaitItems(list.getChildAt(1), R.id.grid, 1).getChildAt(0).performClick();
        Intent add = shadowOf(App.ctx()).getNextStartedActivity();
        assertEquals(FavoriteSelectActivity.class.getName(), add.getComponent().getClassName());
        FavoriteSelectActivity select = Robolectric.buildActivity(FavoriteSelectActivity.class, add).setup().get();
        ListView programs = select.findViewById(R.id.list);
        MainLooper.idleUntil(() -> programs.getAdapter() != null);
        // Clicking the first program saves it and finishes the picker.
        programs.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());

        // After the host is paused and resumed, the grid has two tiles. The first opens
        // ProgramDetailsActivity with the saved program as "selectedProgram".
        host.pause().resume();
        awaitItems(list.getChildAt(1), R.id.grid, 2).getChildAt(0).performClick();
        Intent program = shadowOf(App.ctx()).getNextStartedActivity();
        assertEquals(ProgramDetailsActivity.class.getName(), program.getComponent().getClassName());
        assertEquals("With Good Reason", program.getSerializableExtra("selectedProgram").toString());
    }

    @Test
    public void displayStylesShapeTheTilesAndPickTheHolders() throws Exception {
        // "small16x9" splits into a size and an aspect ratio, and widthByHeight(90) gives 90 × 16
        // / 9 = 160.
        StationLayoutDisplayStyle style = StationLayoutDisplayStyle.parse("small16x9");
        assertEquals(StationLayoutDisplayStyle.AspectRatio.RATIO_16x9, style.aspectRatio);
        assertEquals(StationLayoutDisplayStyle.RelativeSize.SMALL, style.size);
        assertEquals(160, style.aspectRatio.widthByHeight(90));
        // A style such as "River", with no size prefix, gets MEDIUM.
        assertEquals(StationLayoutDisplayStyle.RelativeSize.MEDIUM, StationLayoutDisplayStyle.parse("River").size);

        // the medium box's tiles have its rounded corners, a rectangle's are square
        RssItem box = new RssItem(App.ctx(), layout("medBox"), 1);
        // The medium box wraps its thumbnail in a ShapeDrawable background, and the medium
        // rectangle sets no background.
        assertTrue(box.findViewById(R.id.thumbnail_container).getBackground() instanceof ShapeDrawable);
        assertNull(new RssItem(App.ctx(), layout("medRect"), 1).findViewById(R.id.thumbnail_container).getBackground());

        // the favorites' tiles take the app's favorites style (a medium box)
        select(587);
        RecyclerView favorites = awaitItems(list.getChildAt(1), R.id.grid, 1);
        // dp2px converts density-independent sizes, so the expected heights and widths hold at
        // Robolectric's screen density.
        assertEquals(Ui.dp2px(App.ctx(), 120), favorites.getLayoutParams().height);
        assertEquals(Ui.dp2px(App.ctx(), 130), favorites.getChildAt(0).getLayoutParams().width);

        // viewTypeOf chooses the holder from the layout's display style alone.
        assertEquals(LiveListAdapter.TYPE_FAVORITES, LiveListAdapter.viewTypeOf(layout("Favorites")));
        assertEquals(LiveListAdapter.TYPE_NEWS_RIVER, LiveListAdapter.viewTypeOf(layout("River")));
        assertEquals(LiveListAdapter.TYPE_CAROUSEL, LiveListAdapter.viewTypeOf(layout("medBox")));
    }

    /**
     * Builds a layout by deserializing XML that holds only a display-style element, so no station
     * data is needed.
     */
    private static StationLayout layout(String style) throws Exception {
        return SerDes.XML.get().deserialize("<station-layout><display-style>" + style + "</display-style></station-layout>",
                StationLayout.class);
    }
}
