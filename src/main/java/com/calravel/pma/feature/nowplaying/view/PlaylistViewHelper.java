/*
 * Builds and fills a song row. createCenteredView inflates the layout, and createHolder looks up
 * its image and two text views once. updateHolder then writes a SongInfo's track name, artist and
 * thumbnail into those cached views. Every image load goes through one shared options object.
 */
package com.calravel.pma.feature.nowplaying.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravel.R;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The now-playing song's view: its cover, title and artist. */
public final class PlaylistViewHelper {
    /**
     * One instance shared by all rows and by getDisplayOptions callers. Its memory cache lets a
     * row that is bound again to the same thumbnail URL be served without loading it again.
     */
    private static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();

    private PlaylistViewHelper() {
    }

    public static View createCenteredView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller decides
        // where the view is added.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_playlist_centered, parent, false);
    }

    public static Holder createHolder(View view) {
        return new Holder(view);
    }

    public static void updateHolder(Holder holder, SongInfo song) {
        holder.title.setText(song.getTrackName());
        holder.artist.setText(song.getArtistName());
        // The load is asynchronous and targets the holder's ImageView, so a recycled row gets the
        // most recent song's image request.
        ImageLoader.getInstance().displayImage(song.getThumbnailUrl(), holder.icon, DISPLAY_OPTIONS);
    }

    public static DisplayImageOptions getDisplayOptions() {
        return DISPLAY_OPTIONS;
    }

    public static final class Holder {
        final ImageView icon;
        final TextView title;
        final TextView artist;

        /**
         * Lookups run once per view, so updateHolder doesn't search the hierarchy on every bind.
         * Each field is null if the inflated layout lacks that id.
         */
        Holder(View view) {
            icon = view.findViewById(R.id.iconImageView);
            title = view.findViewById(R.id.songTitleTextView);
            artist = view.findViewById(R.id.artistTextView);
        }
    }
}
