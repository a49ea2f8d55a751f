/*
 * Binds PlaylistCenteredHolder and PlaylistMediumHolder to layouts of stations loaded from the
 * RbmStub server on port 8642, and checks what each holder shows. The station helper sets the
 * parent's layout manager and loads stations before reading one from memory. The item helper finds
 * a station's layout by its display-style value and wraps it in a ListItem. Holders fill their
 * views after update, so each test runs the main looper until the views it checks are ready.
 */
package com.calravel.pma.feature.nowplaying.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.pma.feature.main.view.live.HolderContext;
import com.calravel.pma.feature.main.view.live.ListItem;
import com.calravel.pma.feature.nowplaying.data.PlaylistDatasource;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.testing.MainLooper;
import com.calravel.testing.RbmStub;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Live list's now-playing rows, bound to a station's layouts of the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistHoldersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView parent = new RecyclerView(activity);

    private Station station(int id) {
        // parent gets its layout manager here, before any holder is created against it.
        parent.setLayoutManager(new LinearLayoutManager(activity));
        App.getStationsService().loadStations().blockingGet();
        return App.getStationsService().getStationFromMemOrNull(id);
    }

    /**
     * Returns the first layout whose display-style value equals the argument. When there is none,
     * the AssertionError names the missing style.
     */
    private static ListItem<StationLayout> item(Station station, String displayStyle) {
        for (StationLayout layout : station.getStationLayouts()) {
            if (displayStyle.equals(layout.getDisplayStyle().getValue())) {
                return new ListItem<>(layout);
            }
        }
        throw new AssertionError("no " + displayStyle + " layout");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showTheCurrentSongAndTheRecentOnes() throws Exception {
        try (RbmStub stub = new RbmStub(8642)) {
            Station wvtf = station(586);
            // Station 586's stored playlist starts empty, so the two rows counted below come from
            // loading during this test.
            PlaylistDatasource.setPlaylist(586, Collections.emptyList());
            PlaylistCenteredHolder centered = new PlaylistCenteredHolder(parent, new HolderContext(wvtf));
            PlaylistMediumHolder medium = new PlaylistMediumHolder(parent, new HolderContext(wvtf));
            centered.update(item(wvtf, StationLayout.DISPLAY_STYLE_PLAYLIST_CENTERED));
            medium.update(item(wvtf, StationLayout.DISPLAY_STYLE_PLAYLIST_MEDIUM));
            RecyclerView songs = medium.itemView.findViewById(R.id.playlistRecyclerView);
            View song = centered.itemView.findViewById(R.id.playlistView);
            MainLooper.idleUntil(() -> songs.getAdapter() != null && song.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, song.getVisibility());
            assertEquals("Appalachian Spring", text(centered.itemView, R.id.songTitleTextView));
            // The raw cast lets createViewHolder and bindViewHolder be called with a plain
            // ViewHolder.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) songs.getAdapter();
            assertEquals(2, adapter.getItemCount());
            RecyclerView.ViewHolder row = adapter.createViewHolder(songs, 0);
            adapter.bindViewHolder(row, 0);
            // The first row's title joins several song fields with ", ", and the track number
            // carries a "Track no." prefix.
            assertEquals("Appalachian Spring, Boston Symphony Orchestra, Copland: Orchestral Works, Track no. 3, "
                    + "Aaron Copland, Leonard Bernstein", text(row.itemView, R.id.songTitleTextView));
            assertEquals(View.GONE, row.itemView.findViewById(R.id.arkivTextView).getVisibility());
            row.itemView.findViewById(R.id.itunesTextView).performClick();
            // Only the end of the data URI is compared, because the host part depends on the
            // server.
            assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith(":8642/store/itunes/copland"));
        }
    }

    @Test
    public void aStationWithNoSongYetShowsItsImageAndNoList() throws Exception {
        try (RbmStub stub = new RbmStub(8642)) {
            Station classical = station(587);
            PlaylistCenteredHolder centered = new PlaylistCenteredHolder(parent, new HolderContext(classical));
            PlaylistMediumHolder medium = new PlaylistMediumHolder(parent, new HolderContext(classical));
            centered.update(item(classical, StationLayout.DISPLAY_STYLE_PLAYLIST_CENTERED));
            // The medium holder is bound to the centered layout too, and its list still ends up
            // hidden.
            medium.update(item(classical, StationLayout.DISPLAY_STYLE_PLAYLIST_CENTERED));
            View background = centered.itemView.findViewById(R.id.background);
            // With no song yet, the background image is shown while the song view and the list
            // stay hidden.
            MainLooper.idleUntil(() -> background.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, background.getVisibility());
            assertEquals(View.GONE, centered.itemView.findViewById(R.id.playlistView).getVisibility());
            assertEquals(View.GONE, medium.itemView.findViewById(R.id.playlistRecyclerView).getVisibility());
        }
    }
}
