/*
 * Infers M3U, PLS or M3U8 from the extension of a URL's path, ignoring case, query and fragment.
 * Anything else, including a null URL, is UNKNOWN.
 */
package com.calravel.player.util;

import android.net.Uri;

import java.util.Locale;

/** Kind of a media resource, told by the extension of its URL's path. */
public enum MediaType {
    M3U("m3u"),
    PLS("pls"),
    M3U8("m3u8"),
    UNKNOWN(null);

    private final String extension;

    MediaType(String extension) {
        this.extension = extension;
    }

    public static MediaType inferFromUrl(String url) {
        String path = url != null ? Uri.parse(url).getPath() : null;
        if (path != null) {
            String lower = path.toLowerCase(Locale.ENGLISH);
            for (MediaType type : values()) {
                // The match includes the dot. For example, /live.M3U8 gives M3U8 and /live.m3u
                // gives M3U, because .m3u is not a suffix of .m3u8.
                if (type.extension != null && lower.endsWith("." + type.extension)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
