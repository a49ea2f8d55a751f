/*
 * Checks how station tabs and the channel picker work together. A StationGroup splits the stations
 * into first-level ones and the channels listed in a parent's channel order. A tab for a station
 * with channels opens an AlertDialog listing them, and a tab for a station without channels does
 * nothing.
 */
package com.calravel.pma.feature.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.data.Station;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The station tabs: a station whose channels are several opens a picker of them; others are selected at once. */
@RunWith(RobolectricTestRunner.class)
public class NestedStationPickerControllerTest {

    /**
     * Builds a bare Station with an id, a name and a raw channel order, which may be null.
     */
    private static Station station(int id, String name, String channelOrder) {
        Station station = new Station();
        station.setId(id);
        station.setName(name);
        station.setRawStationChannelOrder(channelOrder);
        return station;
    }

    @Test
    public void tabsOfFirstLevelStationsAndPickerOfChannels() {
        // Given "1:11,2:12", the group treats stations 11 and 12 as channels of News, so they get
        // no tabs of their own.
        Station news = station(1, "News", "1:11,2:12");
        Station single = station(2, "Classical", null);
        Station hd2 = station(12, "News HD2", null);
        hd2.setChannelLogo("http://rbm.stub.example/images/hd2");
        // The first-level list keeps input order and drops the channels: News, then Classical.
        StationGroup group = new StationGroup(Arrays.asList(news, station(11, "News HD1", null), hd2, single));
        assertEquals(Arrays.asList(news, single), group.getFirstLevelStations());

        PagedTabsView tabs = new PagedTabsView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        tabs.setAdapter(new StreamPickerAdapter(group.getFirstLevelStations(), true));
        // starting on a channel selects its parent's tab
        new NestedStationPickerController(tabs, group, 2);
        assertEquals(0, tabs.getSelectedTabIndex());
        assertEquals("Classical", ((TextView) tabs.getChildAt(1)).getText().toString());

        // Clicking the News tab shows the picker with its 2 channels, the second having id 12. The
        // tab selection stays at 0 until a channel is picked.
        tabs.getChildAt(0).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView list = findList(picker.getWindow().getDecorView());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(12, list.getAdapter().getItemId(1));
        // Station 12 has a logo set, and its picker row still builds a view.
        assertNotNull(list.getAdapter().getView(1, null, list));
        assertEquals(0, tabs.getSelectedTabIndex());
    }

    @Test
    public void stationWithoutChannelsOpensNoPicker() {
        Station a = station(1, "A", null);
        Station b = station(2, "B", null);
        StationGroup group = new StationGroup(Arrays.asList(a, b));
        PagedTabsView tabs = new PagedTabsView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // The starting station here has no parent, and its own tab, index 1, is selected.
        NestedStationPickerController controller = new NestedStationPickerController(tabs, group, 1);
        assertEquals(1, tabs.getSelectedTabIndex());
        // onTabClick returns false for a station without channels, and no dialog is shown.
        assertFalse(controller.onTabClick(0));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    /**
     * Depth-first search for the first ListView under the given view, or null when there is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
