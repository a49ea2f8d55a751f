package com.calravel.player;

import android.net.Uri;

import com.calravel.commons.func.Function;

import java.util.Optional;

/**
 * A media item: its original URI, the function that turns it into a playlist or media URL before playback,
 * and the playable URIs that preparation resolved.
 */
public class SbtMediaItem {

    private final Uri originalUri;
    private final Function<Uri, Uri> onPrepare;
    private final Uri adTagUri;
    private final SbtMediaInfo sbtMediaInfo;
    private Uri[] resolvedUris;

    public SbtMediaItem(Uri originalUri, Function<Uri, Uri> onPrepare, Uri adTagUri, SbtMediaInfo sbtMediaInfo) {
        this.originalUri = originalUri;
        this.onPrepare = onPrepare;
        this.adTagUri = adTagUri;
        this.sbtMediaInfo = sbtMediaInfo;
    }

    public static SbtMediaItem from(Uri uri) {
        return new SbtMediaItem(uri, Function.identity(), null, new SbtMediaInfo(null));
    }

    public Uri getOriginalUri() {
        return originalUri;
    }

    public Function<Uri, Uri> getOnPrepare() {
        return onPrepare;
    }

    public Uri getAdTagUri() {
        return adTagUri;
    }

    public SbtMediaInfo getSbtMediaInfo() {
        return sbtMediaInfo;
    }

    public void setResolvedUris(Uri[] uris) {
        resolvedUris = uris;
    }

    /**
     * @return the first playable URI that preparation resolved
     */
    public Optional<Uri> getResolvedUri() {
        return resolvedUris == null || resolvedUris.length == 0 ? Optional.empty() : Optional.of(resolvedUris[0]);
    }

}
