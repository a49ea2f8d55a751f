/*
 * Lists the media items of each level of the browser tree and builds the actions its playable
 * items start; each level has its own method, taking the ids needed to pick it.
 */
package com.calravel.pra.player.service;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

/** The media browser's tree (Android Auto) under pma://media.service/browser/root, and what its items play. */
interface BrowserUriRequestMapping {
    List<MediaBrowserCompat.MediaItem> empty();

    List<MediaBrowserCompat.MediaItem> root();

    List<MediaBrowserCompat.MediaItem> live();

    List<MediaBrowserCompat.MediaItem> ondemand();

    List<MediaBrowserCompat.MediaItem> programs(int pid);

    List<MediaBrowserCompat.MediaItem> program(int pid, int programId);

    /**
     * The play methods return a Runnable rather than playing, so when to run it is left to the
     * caller.
     */
    Runnable playStation(int pid);

    Runnable playSegment(int pid, int programId, int segmentId);

    Runnable playForSearch(String query);
}
