package com.calravel.pra.player

import android.net.Uri

/** A StreamGuys SGrewind HLS playlist: `.../<name>.m3u8`, or a timeshift of it `.../<name>_dvr_timeshift-<shift>-<depth>.m3u8`. */
private val SG_REWIND_PLAYLIST = Regex("^(.*?)(_dvr_timeshift-\\d+-\\d+)?\\.m3u8$")

fun isSgRewindUrl(url: String): Boolean {
    val name = Uri.parse(url).lastPathSegment ?: return false
    return SG_REWIND_PLAYLIST.matches(name)
}

/**
 * @return the SGrewind URL that plays [seconds] behind live with [depth] seconds of rewind buffer; the live
 * playlist for 0 seconds
 */
fun fixUrl(url: String, seconds: Long, depth: Int): String {
    val uri = Uri.parse(url)
    val name = uri.lastPathSegment ?: return url
    val match = SG_REWIND_PLAYLIST.matchEntire(name) ?: return url
    val base = match.groupValues[1]
    val newName = if (seconds <= 0) "$base.m3u8" else "${base}_dvr_timeshift-$seconds-$depth.m3u8"
    val path = uri.encodedPath!!
    return uri.buildUpon().encodedPath(path.substring(0, path.length - name.length) + newName).build().toString()
}
