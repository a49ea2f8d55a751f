/*
 * WebView client that ties a progress bar to page loading: the bar is shown when a page starts and
 * removed from the layout (GONE) when it finishes. The bar is only switched between these two
 * states; no progress value is set.
 */
package com.calravel.component;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/** Shows the progress bar while a page loads. */
public class CustomWebViewClient extends WebViewClient {
    private final ProgressBar progressBar;

    public CustomWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
    }
}
