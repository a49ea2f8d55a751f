package com.calravel.component;

import android.content.Intent;
import android.net.Uri;

/** A link that opens outside the app, in the browser or the app that handles it. */
public class ExternalLink {
    private final String url;

    public ExternalLink(String url) {
        this.url = url;
    }

    public Intent intent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
