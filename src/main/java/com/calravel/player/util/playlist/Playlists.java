/*
 * Resolves a playlist URL into a tracklist: the URL is fetched, its media type is inferred from
 * the URL of the response's request, and the body is parsed as M3U or PLS, or the URL itself
 * becomes a single unknown track. M3U lines that are URLs are fetched recursively through the same
 * method. A shared set of URLs on the current recursion path stops a playlist from fetching itself
 * again. PLS text is collected into index-keyed entries before being converted to TrackInfo
 * objects, and the Rx entry point wraps the blocking fetch with retries.
 */
package com.calravel.player.util.playlist;

import android.util.Log;
import android.util.SparseArray;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.util.MediaType;

import io.reactivex.rxjava3.core.Single;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.WillClose;

import okhttp3.Response;

public class Playlists {

    static final String TAG = Playlists.class.getSimpleName();

    /**
     * Retries number for getting tracks list from network playlist url
     */
    public static final int RETRY_TIMES = 3;

    private static final Pattern M3U_FILEPATH_PATTERN = Pattern.compile("^[^#].*");

    @NonNull
    public static Single<Tracklist> tracks(String playlistUrl) {
        // fromCallable defers the blocking fetch until subscription; retry(RETRY_TIMES)
        // resubscribes after each error, giving up to four attempts in total, each failure being
        // logged first.
        return Single
                .fromCallable(() -> getTracksFromPlaylist(playlistUrl))
                .doOnSubscribe(d -> Log.d(TAG, "Get track(s)"))
                .doOnError(e -> Log.e(TAG, "Can't get track(s)", e))
                .retry(RETRY_TIMES)
                ;
    }

    @WorkerThread
    @NonNull
    public static Tracklist getTracksFromPlaylist(String playlistUrl)
            throws IOException, URISyntaxException, MalformedURLException {
        return getTracksFromPlaylist(playlistUrl, new HashSet<>());
    }

    @WorkerThread
    @NonNull
    private static Tracklist getTracksFromPlaylist(String playlistUrl, Set<String> ancestors)
            throws IOException, URISyntaxException, MalformedURLException {
        // added is false when the URL is already in the set, so the finally block removes only
        // what this call added; the set therefore holds just the current ancestor path, and a
        // playlist reached through two sibling branches is fetched both times.
        boolean added = ancestors.add(playlistUrl);
        try (Response response = Httpx.request(playlistUrl).execute()) {
            Log.d(TAG, "#getTracksFromPlaylist. START");

            String playlistItem = response.request().url().toString();
            MediaType mediaType = MediaType.inferFromUrl(playlistItem);

            List<TrackInfo> tracks = new ArrayList<>();

            // Only M3U and PLS bodies are parsed; M3U8 is passed on as a single stream URL, and
            // any other media type leaves the list empty for tracklistOrOrigin to handle.
            if (mediaType == MediaType.M3U) {
                tracks.addAll(parseM3uPlaylist(response.body().byteStream(), ancestors));
            } else if (mediaType == MediaType.PLS) {
                tracks.addAll(parsePlsPlaylist(response.body().byteStream()));
            } else if (mediaType == MediaType.M3U8 || mediaType == MediaType.UNKNOWN) {
                tracks.addAll(Tracklist.createUnknownTrack(playlistItem));
            }

            return Tracklist.tracklistOrOrigin(tracks, playlistItem);
        } finally {
            if (added) {
                ancestors.remove(playlistUrl);
            }
            Log.d(TAG, "#getTracksFromPlaylist. STOP");
        }
    }

    @WorkerThread
    @NonNull
    public static List<TrackInfo> parseM3uPlaylist(@WillClose InputStream is)
            throws IOException, URISyntaxException, MalformedURLException {
        return parseM3uPlaylist(is, new HashSet<>());
    }

    @WorkerThread
    @NonNull
    private static List<TrackInfo> parseM3uPlaylist(@WillClose InputStream is, Set<String> ancestors)
            throws IOException, URISyntaxException, MalformedURLException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String track;
        List<TrackInfo> tracks = new ArrayList<>();
        while ((track = br.readLine()) != null) {
            if (M3U_FILEPATH_PATTERN.matcher(track).matches()) {
                Log.d(TAG, "Track: " + track);
                // Relative paths and non-URL lines are dropped; each URL is resolved recursively,
                // so a nested playlist expands in place and a direct stream becomes one track via
                // the unknown-type branch.
                if (URLUtil.isValidUrl(track) && !ancestors.contains(track.trim()))
                    tracks.addAll(getTracksFromPlaylist(track.trim(), ancestors).getTracks());
            }
        }
        br.close();
        return tracks;
    }

    @WorkerThread
    @NonNull
    public static List<TrackInfo> parsePlsPlaylist(@WillClose InputStream is) throws IOException {
        return PlsPlaylistParser.parse(is).toTrackInfoList();
    }

    static class PlsPlaylist {

        public static class PlsItem {
            // length value that stands for an unknown duration
            public static final int UNDEFINED = -1;

            public String file;
            public String title;
            /**
             * Stays UNDEFINED when the entry has no parsable Length line.
             */
            public int length = UNDEFINED;
        }

        // keyed by the entry index from the playlist
        private final SparseArray<PlsItem> mMap = new SparseArray<>();

        /**
         * A null index comes from a key whose digits could not be parsed, and such lines are
         * ignored; any of the three setters creates the entry on first use.
         */
        void file(Integer index, String file) {
            if (index == null) {
                return;
            }
            PlsItem item = get(index);
            item.file = file;
        }

        void title(Integer index, String title) {
            if (index == null) {
                return;
            }
            PlsItem item = get(index);
            item.title = title;
        }

        void length(Integer index, Integer length) {
            if (index == null) {
                return;
            }
            // An unparsable length is dropped, keeping the previous value or UNDEFINED.
            if (length == null) {
                return;
            }
            PlsItem item = get(index);
            item.length = length;
        }

        /**
         * Lazily creates the entry so File, Title and Length lines for one index may appear in any
         * order.
         */
        private PlsItem get(int index) {
            PlsItem item = mMap.get(index);
            if (item == null) {
                mMap.put(index, item = new PlsItem());
            }
            return item;
        }

        List<TrackInfo> toTrackInfoList() {
            // SparseArray iterates in ascending key order, so tracks follow their entry numbers
            // rather than line order; entries without a File value are skipped, and a malformed
            // URL skips only that entry.
            int size = mMap.size();
            List<TrackInfo> result = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                PlsItem item = mMap.valueAt(i);
                if (item != null && LangUtils.isNotEmpty(item.file)) {
                    try {
                        result.add(toTrackInfo(item));
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        private static TrackInfo toTrackInfo(PlsItem item) throws MalformedURLException {
            return new TrackInfo(
                    item.title,
                    new URL(item.file),
                    item.length == PlsItem.UNDEFINED ? -1L : item.length * 1000l
            );
        }
    }

    private static class PlsPlaylistParser {

        @NonNull
        static PlsPlaylist parse(@WillClose InputStream is) throws IOException {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            Pattern p = Pattern.compile("(File|Title|Length|NumberOfEntries)(\\d*)\\s*=\\s*(.*)");
            String item;
            PlsPlaylist playlist = new PlsPlaylist();
            while ((item = br.readLine()) != null) {
                // find() is not anchored, so a key may also match inside a longer line.
                Matcher m = p.matcher(item.trim());

                if (m.find()) {
                    String prop = m.group(1);
                    Integer index = LangUtils.parseIntegerQuietly(m.group(2));
                    String value = LangUtils.check(m.group(3), "");

                    switch (prop) {
                        case "File":
                            playlist.file(index, value);
                            break;

                        case "Title":
                            playlist.title(index, value);
                            break;

                        case "Length":
                            // Length values are trimmed before parsing; File and Title values keep
                            // any trailing text as read.
                            playlist.length(index, LangUtils.parseIntegerQuietly(value.trim()));
                            break;
                    }
                }
            }
            br.close();
            return playlist;
        }
    }
}
