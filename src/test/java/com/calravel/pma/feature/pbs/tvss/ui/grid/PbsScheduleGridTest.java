/*
 * Tests the TV schedule grid against one RbmStub server shared by every test in the class. at()
 * fixes "now" through Joda's DateTimeUtils and realTime resets it after each test; that time
 * decides which program row is highlighted and what "Now" marks. One test builds
 * PbsScheduleGridStationLayoutView and reads its program and time sheets, and also loads
 * PbsGridPresentationLayerDraft. Another covers the empty and failed-load paths. The last tests
 * ProgramSheetAdapter's index and offset math directly.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing;
import com.calravel.pma.feature.pbs.tvss.ui.grid._refactoring.PbsGridPresentationLayerDraft;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The grid reads the day's listings of the PBS TV schedule service, the RBM stand-in (stubs/data/tvss_WVPTDT.txt). */
@RunWith(RobolectricTestRunner.class)
public class PbsScheduleGridTest {
    private static RbmStub stub;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStub() throws Exception {
        stub = new RbmStub(8642);
    }

    @AfterClass
    public static void stopStub() throws Exception {
        stub.close();
    }

    @After
    public void realTime() {
        // Restores the system clock so that a fixed time cannot leak into later tests.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private static void at(int hour, int minute) {
        // Fixes the clock at the given hour and minute of today, in the default time zone.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTime(hour, minute, 0, 0).getMillis());
    }

    private int colorOf(View row) {
        // Expects the row's background to be a ColorDrawable; any other background makes the cast
        // throw.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void todaysProgramsByTimeWithTheCurrentOneMarked() throws Exception {
        at(10, 30);
        View grid = new PbsScheduleGridStationLayoutView(context, "WVPT", "WVPTDT", 586, null).getView();
        LinearLayout programs = grid.findViewById(R.id.program_sheet);
        // Building the view starts the load, and the program sheet fills asynchronously.
        MainLooper.idleUntil(() -> programs.getChildCount() > 0);

        assertEquals(24, programs.getChildCount());
        assertEquals("Rick Steves' Europe", ((TextView) programs.getChildAt(10)).getText().toString());
        LinearLayout times = grid.findViewById(R.id.time_sheet);
        assertEquals("10:00 AM", ((TextView) times.getChildAt(10)).getText().toString());
        int highlight = context.getColor(R.color.pbs_grid_current_program_highlight);
        // Row 10 holds the program shown at 10:00 AM, which is current at 10:30, so it has the
        // highlight color.
        assertEquals(highlight, colorOf(programs.getChildAt(10)));
        assertEquals(View.VISIBLE, grid.findViewById(R.id.scroll_view).getVisibility());
        PbsGridPresentationLayerDraft vm = new PbsGridPresentationLayerDraft(586, "WVPT");
        vm.loadSchedule(DateTime.now());
        // The draft presentation layer loads the schedule on its own, and showContent is true once
        // updateViews has a value.
        MainLooper.idleUntil(() -> vm.getUpdateViews().getValue() != null);
        assertEquals(true, vm.getShowContent().getValue());

        // the next hour "Now" marks the next program, and the one before gets its own (even) row's stripe back
        at(11, 5);
        // The Now button reads the clock again. After at(11, 5), row 11 takes the highlight and
        // row 10 goes back to the even-row color.
        grid.findViewById(R.id.now_button).performClick();
        assertEquals(highlight, colorOf(programs.getChildAt(11)));
        assertEquals(context.getColor(R.color.pbs_grid_even_list_item), colorOf(programs.getChildAt(10)));
    }

    @Test
    public void unknownFeedShowsEmptyAndFailedLoadShowsItsMessage() throws Exception {
        // Feed "WVPTDT9" yields no listings, so the empty view shows. The buttons are clicked to
        // check that they cope with having no rows.
        View grid = new PbsScheduleGridStationLayoutView(context, "WVPT", "WVPTDT9", 586, null).getView();
        MainLooper.idleUntil(() -> grid.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.empty).getVisibility());
        grid.findViewById(R.id.now_button).performClick(); // nothing to mark or scroll to
        grid.findViewById(R.id.primetime_button).performClick();

        // Loading for "KXYZ" fails and the failure is reported as a toast. Only the toast is
        // checked, so the view is not kept.
        new PbsScheduleGridStationLayoutView(context, "KXYZ", "KXYZDT", 586, null);
        String failed = context.getString(R.string.pbs__schedule_failed_to_load_schedule);
        MainLooper.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentProgramIsTheLastStartedAndPrimetimeTheFirstFrom8pm() {
        // The prefix is today's date, so the three listings fall on the current day.
        String day = new DateTime().toString("yyyy-MM-dd'T'");
        List<Listing> listings = Arrays.asList(new Listing(day + "06:00", "A"), new Listing(day + "19:30", "B"),
                new Listing(day + "20:30", "C"));
        ProgramSheetAdapter adapter = new ProgramSheetAdapter(new LinearLayout(context), "WVPT", "WVPTDT", listings, 586);
        int row = context.getResources().getDimensionPixelSize(R.dimen.pbs_grid_row_height);
        at(5, 0);
        // At 5:00 none of the listings has started, and index 0 is returned.
        assertEquals(0, adapter.getCurrentProgramIndex());
        at(20, 0);
        // At 20:00, B (19:30) is the last listing that has started, so the index is 1 and the
        // offset is one row.
        assertEquals(1, adapter.getCurrentProgramIndex());
        assertEquals(row, adapter.getCurrentProgramOffset());
        // C at 20:30 is the first listing from 8 PM, at index 2, so primetime is two rows down.
        assertEquals(2 * row, adapter.getPrimetimeOffset());

        ProgramSheetAdapter daytime = new ProgramSheetAdapter(new LinearLayout(context), "WVPT", "WVPTDT",
                listings.subList(0, 2), 586);
        // Without a listing from 8 PM, the primetime offset is one row, which is B's position.
        assertEquals(row, daytime.getPrimetimeOffset());
    }
}
