/*
 * Provides small URL helpers: base image name, Bitly shortening, image-extension test and
 * replacing one query parameter. Both shorten variants share fallback rules. An empty access token
 * returns the URL unchanged. A failure inside the shortener is logged and also yields the original
 * URL, so callers receive a usable URL rather than an error.
 */
package com.calravel.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;

import com.annimon.stream.Exceptional;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.pra.urlshortener.bitly.BitlyUrlShortener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;
import java.util.Set;

public class UrlUtils {
    private static final String TAG = "UrlUtils";

    public static String getImageName(String url) {
        // Keeps the text after the last slash, then cuts at the first dot, e.g.
        // "a/b/photo.large.jpg" gives "photo".
        int s = url.lastIndexOf('/');
        if (s >= 0) url = url.substring(s+1);
        int e = url.indexOf('.');
        return e >= 0 ? url.substring(0, e) : url;
    }

    public interface ShortenedUrlHandler {
        void handleShortenedUrl(String s);
    }

    public static void shorten(Activity a, String url, ShortenedUrlHandler handler) {
        // With no handler there is nobody to notify, so nothing runs. A null URL is reported
        // synchronously as null.
        if (handler == null) {
            return;
        }
        if (url == null) {
            handler.handleShortenedUrl(null);
            return;
        }
        final String key = Res.str(R.string.bitly_generic_access_token);
        if (LangUtils.isEmpty(key)) {
            Log.w(TAG, "URL Shortener is not set");
            handler.handleShortenedUrl(url);
            return;
        }
        // The dialog is shown only when an activity is given. It is dismissed on the main thread
        // when the Single terminates.
        final ProgressDialog pd = a != null
                ? ProgressDialog.show(a, null, Res.str(R.string.progress_bar_title))
                : null;

        // The shortener runs on the io scheduler and the handler is called on the main thread.
        // Exceptional absorbs failures, so the Single emits the original URL instead of erroring.
        Single.fromCallable(() -> Exceptional.of(() -> new BitlyUrlShortener(key).shorten(url))
                        .ifException(e -> Log.e(TAG, "Error while shortening URL", e))
                .getOptional().orElse(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    if (pd != null) {
                        pd.dismiss();
                    }
                })
                .subscribe(s -> handler.handleShortenedUrl(s));
    }

    /**
     * Returns a Maybe that runs only when subscribed. It is empty only for a null URL. No
     * observeOn is applied, so results arrive on the io thread unless the caller switches.
     */
    public static Maybe<String> shorten(String url) {
        if (url == null) {
            return Maybe.empty();
        }
        final String key = Res.str(R.string.bitly_generic_access_token);
        if (LangUtils.isEmpty(key)) {
            Log.w(TAG, "URL Shortener is not set");
            return Maybe.just(url);
        }

        return Maybe.fromCallable(() -> Exceptional.of(() -> new BitlyUrlShortener(key).shorten(url))
                .ifException(e -> Log.e(TAG, "Error while shortening URL", e))
                .getOptional().orElse(url))
                .onErrorReturnItem(url)
                .subscribeOn(Schedulers.io());
    }

    public static boolean isImage(String url) {
        // Locale.ROOT keeps lowercasing independent of the device language. Extensions match
        // anywhere in the string, e.g. "x.png?w=2" is true.
        url = url.toLowerCase(Locale.ROOT);
        return url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg") || url.contains(".gif");
    }

    /**
     * Rebuilds the query keeping each key's first value and swapping in the replacement for the
     * needle. A needle that is not present adds nothing.
     */
    public static Uri replaceQueryParam(Uri uri, String needle, String replacement) {
        Set<String> keys = uri.getQueryParameterNames();
        Uri.Builder b = uri.buildUpon().clearQuery();
        for (String k : keys) {
            b.appendQueryParameter(k, k.equals(needle) ? replacement : uri.getQueryParameter(k));
        }
        return b.build();
    }
}
