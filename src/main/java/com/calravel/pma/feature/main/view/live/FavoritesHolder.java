/*
 * A station-layout row that shows the station's favorites as one horizontally scrolling row of
 * tiles. The constructor reads the station's favorites display style from configuration and turns
 * it into a pixel tile size using dimension resources. It then sets the grid to that height and
 * installs a FavoriteGridAdapter with this holder as its listener. Each update reloads the
 * favorites from the station's favorite manager. Taps open activities: the header button and the
 * add tile open favorite selection, and a favorite opens its show or program details screen.
 */
package com.calravel.pma.feature.main.view.live;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.ProgramDetailsActivity;
import com.calravel.pma._refactoring.Dependencies;
import com.calravel.pma.feature.favorites.entity.FavoriteItem;
import com.calravel.pma.feature.favorites.view.FavoriteSelectActivity;
import com.calravel.pma.feature.main.view.ondemand.ProgramScreenMetricsBundle;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.StationLayoutDisplayStyle;
import com.calravel.utils.LogUtils;
import com.calravel.utils.Size;
import com.calravel.utils.UiUtils;

import java.util.Objects;

public class FavoritesHolder extends Holder implements View.OnClickListener, FavoriteGridAdapter.OnFavoriteItemSelectedListener {
    private static final String TAG = "FavoritesHolder";
    private final Station station;
    private final RecyclerView gridView;

    public FavoritesHolder(ViewGroup parent, HolderContext holderContext) {
        super(R.layout.station_layout_favorites, parent);
        final Station station = holderContext.station;
        this.station = station;

        // Fails fast if the parent has no context, since titles, resources and the inflater all
        // need it.
        final Context context = Objects.requireNonNull(parent.getContext());
        TextView titleView = ViewCompat.requireViewById(itemView, R.id.title);
        titleView.setText(context.getString(R.string.favorites_holder_title));

        TextView button = ViewCompat.requireViewById(itemView, R.id.button);
        button.setWidth(UiUtils.dp2px(75));
        button.setOnClickListener(this);

        RecyclerView gridView = ViewCompat.requireViewById(itemView, R.id.grid);
        // A span count of 1 with horizontal orientation gives a single row that scrolls sideways.
        gridView.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false));
        // The configured style is parsed from station configuration; it decides both the aspect
        // ratio and the relative size used below.
        StationLayoutDisplayStyle displayStyle = StationLayoutDisplayStyle.parse(
                Dependencies.get().configurationProvider().getConfigurationForStation(station.getId()).getFavoritesDisplayStyle()
        );
        Size size = calculateSize(context, displayStyle);
        // The grid height matches the tile height that the adapter's holders apply, so tiles fill
        // the row exactly.
        gridView.getLayoutParams().height = size.height;

        LayoutInflater inflater = LayoutInflater.from(context);
        // The same Size object sizes both the grid and every tile; this holder receives the tile
        // taps.
        gridView.setAdapter(new FavoriteGridAdapter(inflater, station, size, this));
        this.gridView = gridView;
    }

    @Override
    public void update(@NonNull ListItem<StationLayout> item) {
        // The cast holds because the constructor installs only this adapter type.
        FavoriteGridAdapter adapter = (FavoriteGridAdapter) gridView.getAdapter();
        adapter.setItems(App.ctx().model().getFavoriteManger(station).getFavorites());
        // setItems does not signal changes itself, so a full refresh is needed after each reload.
        adapter.notifyDataSetChanged();
    }

    /**
     * Height comes from resources; width is derived from it using the style's aspect ratio, so the
     * tile keeps that shape at every relative size.
     */
    private static Size calculateSize(Context context, StationLayoutDisplayStyle displayStyle) {
        int height = getHeightForDisplayStyle(context.getResources(), displayStyle);
        int width = displayStyle.aspectRatio.widthByHeight(height);
        return new Size(width, height);
    }

    /**
     * Only BOX and RATIO_16x9 have their own tables; every other aspect ratio uses the 4x3
     * heights.
     */
    private static int getHeightForDisplayStyle(Resources resources, StationLayoutDisplayStyle displayStyle) {
        int height;
        switch (displayStyle.aspectRatio) {
            case BOX:
                height = getHeightForBox(resources, displayStyle.size);
                break;
            case RATIO_16x9:
                height = getHeightFor16x9(resources, displayStyle.size);
                break;
            default:  // default and 4x3 are the same
                height = getHeightFor4x3(resources, displayStyle.size);
                break;
        }
        return height;
    }

    /**
     * Maps a relative size to a pixel height via getDimensionPixelSize. Any size outside SMALL,
     * MEDIUM and LARGE is logged and falls back to MEDIUM.
     */
    private static int getHeightFor4x3(Resources resources, StationLayoutDisplayStyle.RelativeSize relativeSize) {
        int height;
        switch (relativeSize) {
            case SMALL:
                height = resources.getDimensionPixelSize(R.dimen.small_4x3_height);
                break;
            case MEDIUM:
                height = resources.getDimensionPixelSize(R.dimen.medium_4x3_height);
                break;
            case LARGE:
                height = resources.getDimensionPixelSize(R.dimen.big_4x3_height);
                break;
            default:
                LogUtils.i(TAG, "Unknown size: Medium 4x3 height used instead.");
                height = resources.getDimensionPixelSize(R.dimen.medium_4x3_height);
                break;
        }
        return height;
    }

    /**
     * Same mapping as the 4x3 case, using the 16x9 dimension set, with the same MEDIUM fallback.
     */
    private static int getHeightFor16x9(Resources resources, StationLayoutDisplayStyle.RelativeSize relativeSize) {
        int height;
        switch (relativeSize) {
            case SMALL:
                height = resources.getDimensionPixelSize(R.dimen.small_16x9_height);
                break;
            case MEDIUM:
                height = resources.getDimensionPixelSize(R.dimen.medium_16x9_height);
                break;
            case LARGE:
                height = resources.getDimensionPixelSize(R.dimen.big_16x9_height);
                break;
            default:
                LogUtils.i(TAG, "Unknown size: Medium 16x9 height used instead.");
                height = resources.getDimensionPixelSize(R.dimen.medium_16x9_height);
                break;
        }
        return height;
    }

    /**
     * For boxes the resource gives the side length, used here as the height; any unlisted size
     * also falls back to MEDIUM.
     */
    private static int getHeightForBox(Resources resources, StationLayoutDisplayStyle.RelativeSize relativeSize) {
        int height;
        switch (relativeSize) {
            case SMALL:
                height = resources.getDimensionPixelSize(R.dimen.small_box_size);
                break;
            case MEDIUM:
                height = resources.getDimensionPixelSize(R.dimen.medium_box_size);
                break;
            case LARGE:
                height = resources.getDimensionPixelSize(R.dimen.big_box_size);
                break;
            default:
                LogUtils.i(TAG, "Unknown size: Medium box height used instead.");
                height = resources.getDimensionPixelSize(R.dimen.medium_box_size);
                break;
        }
        return height;
    }

    @Override
    public void onClick(View v) {
        // The header button opens the selection screen in its list form, unlike the add tile,
        // which calls start.
        FavoriteSelectActivity.startWithList(v.getContext(), station);
    }

    @Override
    public void onFavoriteItemSelected(FavoriteItem item) {
        // The holder's own itemView context is used, since the adapter passes only the item.
        openListOfEpisodes(itemView.getContext(), item);
    }

    @Override
    public void onAddFavoriteSelected() {
        FavoriteSelectActivity.start(itemView.getContext(), station);
    }

    /**
     * Routes by program kind: shows open ShowActivity by show id, and anything else opens
     * ProgramDetailsActivity with the Program itself. In both branches, metrics extras are
     * attached only when both the source station id and name are non-null.
     */
    private static void openListOfEpisodes(Context context, FavoriteItem item) {
        Program program = item.getProgram();
        Integer sourceStationId = item.getSourceStationId();
        String sourceStationName = item.getSourceStationName();
        if (program.isShow()) {
            ShowActivity.MetricsBundle metricsBundle = null;
            if (sourceStationId != null && sourceStationName != null) {
                metricsBundle = ShowActivity.MetricsBundle.create(sourceStationId, sourceStationName);
            }
            Intent starter = ShowActivity.starter(program.getShowId(), null, null);
            if (metricsBundle != null) {
                // Metrics extras are merged into the intent only when a bundle was built;
                // otherwise the intent carries no source-station data.
                starter.putExtras(metricsBundle.getBundle());
            }
            context.startActivity(starter);
        } else {
            ProgramScreenMetricsBundle metricsBundle = null;
            if (sourceStationId != null && sourceStationName != null) {
                metricsBundle = ProgramScreenMetricsBundle.create(sourceStationId, sourceStationName);
            }
            // metricsBundle is null here whenever the source station id or name is missing.
            ProgramDetailsActivity.start(context, program, metricsBundle);
        }
    }
}
