/*
 * Pulls the 11-character video id from youtu.be, watch?v=, embed/ or v/ links, ignoring case; null
 * input or no match gives null.
 */
package com.calravel.player.util;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Youtube {
    // youtu.be/ID, youtube.com/watch?v=ID, youtube.com/embed/ID, youtube.com/v/ID
    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|v/))([\\w-]{11})", Pattern.CASE_INSENSITIVE);

    @Nullable
    public static String findYoutubeId(@Nullable String url) {
        if (url == null) {
            return null;
        }
        Matcher m = VIDEO_ID.matcher(url);
        return m.find() ? m.group(1) : null;
    }
}
