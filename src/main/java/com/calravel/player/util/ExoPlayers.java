/*
 * ExoPlayer helpers. One builds a bandwidth meter from the app instance. The other builds a media
 * source for a URI and, when an ad tag is given, wraps that content in an ads source.
 */
package com.calravel.player.util;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.calravel.commons.android.app.BaseApp;

public final class ExoPlayers {

    private ExoPlayers() {
    }

    public static DefaultBandwidthMeter createExoBandwidthMeter() {
        return new DefaultBandwidthMeter.Builder(BaseApp.getInstance()).build();
    }

    /**
     * @return a media source for the URI (progressive or HLS), with the ad tag's ads inserted when there is one
     */
    public static MediaSource createMediaSource(DataSource.Factory dataSourceFactory, Uri uri,
            AdViewProvider adViewProvider, AdsLoader adsLoader, Uri adTagUri) {
        // The same factory builds the content source and is passed to AdsMediaSource, which uses
        // it for the ad media.
        final DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(dataSourceFactory);
        final MediaSource content = factory.createMediaSource(MediaItem.fromUri(uri));
        if (adTagUri == null) {
            return content;
        }
        // The ad tag URI serves both as the data spec of the ads request and as the ads id of this
        // playback.
        return new AdsMediaSource(content, new DataSpec(adTagUri), adTagUri, factory, adsLoader, adViewProvider);
    }

}
