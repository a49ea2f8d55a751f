/*
 * Resolves a Vimeo video id to a playable stream URL and a thumbnail URL by downloading JSON over
 * HTTP and choosing the best match. fetchVideoUrl reads the player config, picks a target
 * Resolution from connection speed and screen size, and tries the "h264" map before the
 * "progressive" list. fetchThumbnailUrl reads the metadata JSON and tries thumbnail fields from
 * large to small. Both block on the network, so asyncFetchVideoUrl runs fetchVideoUrl on the io
 * scheduler and returns its result, or null on any error, on the main thread.
 */
package com.calravel.player.util;

import android.content.res.Configuration;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.common.collect.Ordering;
import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.util.Connectivity;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.commons.lang.LangUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.WillClose;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.google.common.base.Preconditions.checkNotNull;

public class Vimeo {

    private static final String TAG = "Vimeo";

    public static final String VIMEO_PLAYER_PATH = "https://player.vimeo.com/video/";
    private static final String PLAYER_CONFIG_URL_TEMPLATE = VIMEO_PLAYER_PATH + "{0}/config";
    private static final String VIDEO_META_DATA_URL_TEMPLATE = "http://vimeo.com/api/v2/video/{0}.json";

    @Nullable
    @WorkerThread
    public static String fetchVideoUrl(String videoId) throws IOException, JSONException {
        String playerConfig = readString(MessageFormat.format(
                PLAYER_CONFIG_URL_TEMPLATE, videoId));
        // A fast connection gets a size chosen from the screen layout; a slower one always gets
        // mobile, the smallest.
        Resolution preferredResolution = Connectivity.isConnectedFast(Ctx.get()) ?
                Resolution.byScreenConfiguration() : Resolution.mobile;
        // getJSONObject throws JSONException when "request" or "files" is absent, and that
        // exception reaches the caller.
        JSONObject requestConfig = new JSONObject(playerConfig).getJSONObject("request");
        JSONObject files = requestConfig.getJSONObject("files");

        String videoUrl = null;
        if (files.has("h264")) {
            videoUrl = lookForH264(preferredResolution, files.getJSONObject("h264"));
        }
        // The progressive list is read only when there is no h264 entry or the h264 search found
        // nothing.
        if (videoUrl == null && files.has("progressive")) {
            videoUrl = lookForProgressive(preferredResolution, files.getJSONArray("progressive"));
        }
        return videoUrl;
    }

    @Nullable
    private static String lookForH264(@NonNull Resolution preferred, @NonNull JSONObject h264) throws JSONException {
        JSONObject candidate = null;
        // Walks down from the preferred size through the smaller links, so a preferred sd tries
        // "sd" and then "mobile".
        for (Resolution r = preferred; candidate == null && r != null; r = r.smaller) {
            candidate = h264.optJSONObject(r.name());
        }
        // When nothing exists at or below the preferred size, sizes above it are tried from hd
        // downward. The loop stops before reaching preferred because those keys were already
        // checked. For example, preferred mobile with only an "hd" key misses in the first loop
        // and finds hd here. A preferred hd skips this loop entirely.
        if (candidate == null) {
            for (Resolution r = Resolution.hd; candidate == null && r != preferred; r = r.smaller) {
                candidate = h264.optJSONObject(r.name());
            }
        }
        // getString throws JSONException if the chosen entry has no "url".
        return candidate != null ? candidate.getString("url") : null;
    }

    @Nullable
    private static String lookForProgressive(@NonNull Resolution preferred, @NonNull JSONArray progressive) throws JSONException {
        if (progressive.length() == 0) {
            return null;
        }
        // The map is keyed by height, so two entries with the same height keep only the later url.
        Map<Integer, String> resToFile = new HashMap<>();
        for (int i = 0, l = progressive.length(); i < l; i++) {
            JSONObject elem = progressive.getJSONObject(i);
            int res = elem.getInt("height");
            String url = elem.getString("url");
            resToFile.put(res, url);
        }

        // Each entry is scored by the absolute gap between the target height and its own height.
        // With target sd (480) and heights 360 and 720, the scores are 120 and 240. The first
        // element of the result is used.
        Map.Entry<Integer, String> video = CollectionUtils.findClosest(preferred, resToFile.entrySet(), (resolution, entry) -> {
            int res = resolution.height;
            int size = entry.getKey();
            return Math.abs(res - size);
        }, Ordering.natural()).get(0);
        return video.getValue();
    }

    @Nullable
    @WorkerThread
    public static String fetchThumbnailUrl(String videoId) throws IOException, JSONException {
        String metaData = readString(MessageFormat.format(
                VIDEO_META_DATA_URL_TEMPLATE, videoId));
        JSONArray videoMetas = new JSONArray(metaData);
        // Only the first metadata object is read, and an empty array throws JSONException.
        JSONObject videoMeta = videoMetas.getJSONObject(0);
        MetaDataThumbnailField metaDataThumbnailField = MetaDataThumbnailField.thumbnail_large;
        String thumbnailUrl = null;
        // Continues while no URL has been found, so a missing thumbnail_large falls back to medium
        // and then small. The loop ends after small, whose getSmaller is null.
        while (metaDataThumbnailField != null && thumbnailUrl == null) {
            thumbnailUrl = LangUtils.optString(videoMeta, metaDataThumbnailField.name());
            metaDataThumbnailField = metaDataThumbnailField.getSmaller();
        }
        return thumbnailUrl;
    }

    @MainThread
    @NonNull
    public static Disposable asyncFetchVideoUrl(@NonNull String videoId, @NonNull OnResultListener listener) {
        checkNotNull(videoId);
        checkNotNull(listener);
        return Single.fromCallable(() -> Vimeo.fetchVideoUrl(videoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResult, e -> listener.onResult(null));
    }

    @Nullable
    public static String parseVideoId(String vimeoUrl) {
        if (isVimeoPlayerUrl(vimeoUrl)) {
            // Everything after the player prefix becomes the id, including any trailing path or
            // query text.
            return vimeoUrl.substring(VIMEO_PLAYER_PATH.length());
        }
        return null;
    }

    public static String makeVimeoPlayerUrl(String videoId) {
        return VIMEO_PLAYER_PATH + videoId;
    }

    public static boolean isVimeoPlayerUrl(String url) {
        return LangUtils.isNotEmpty(url) && url.startsWith(VIMEO_PLAYER_PATH);
    }

    @NonNull
    private static String readString(String url) throws IOException {
        // The URL is opened through the Firebase Performance wrapper.
        return readString(FirebasePerfUrlConnection.openStream(new URL(url)));
    }

    @NonNull
    private static String readString(@WillClose InputStream is) throws IOException {
        try {
            return new String(ByteStreams.toByteArray(is), "UTF-8");
        } finally {
            // The stream is closed even when reading or decoding fails.
            Closeables.closeQuietly(is);
        }
    }

    enum MetaDataThumbnailField {
        thumbnail_small,
        thumbnail_medium,
        thumbnail_large;

        @Nullable
        MetaDataThumbnailField getLarger() {
            switch (this) {
                case thumbnail_small:
                    return thumbnail_medium;
                case thumbnail_medium:
                    return thumbnail_large;
                case thumbnail_large:
                    return null;
                default:
                    throw new RuntimeException("Enum missed");
            }
        }

        @Nullable
        MetaDataThumbnailField getSmaller() {
            switch (this) {
                case thumbnail_small:
                    return null;
                case thumbnail_medium:
                    return thumbnail_small;
                case thumbnail_large:
                    return thumbnail_medium;
                default:
                    throw new RuntimeException("Enum missed");
            }
        }
    }

    @MainThread
    public interface OnResultListener {
        void onResult(@Nullable String result);
    }

    /**
     * The smaller links chain hd to sd to mobile, and lookForH264 walks that chain. The height is
     * the target used to score progressive files.
     */
    private enum Resolution {
        mobile(null, 360),
        sd(mobile, 480),
        hd(sd, 720);

        @Nullable
        final Resolution smaller;
        private final int height;

        Resolution(@Nullable Resolution smaller, int height) {
            this.smaller = smaller;
            this.height = height;
        }

        static Resolution byScreenConfiguration() {
            // Screen sizes outside the listed layouts fall back to sd.
            switch (Ctx.screenSize()) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    return mobile;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    return sd;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    return hd;
                default:
                    return sd;
            }
        }
    }
}
