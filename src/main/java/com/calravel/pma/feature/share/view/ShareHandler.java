/*
 * share waits on the main thread for the shortened link. Then send builds a plain-text intent from
 * the caption and the link and opens the chooser.
 */
package com.calravel.pma.feature.share.view;

import android.content.Context;
import android.content.Intent;

import com.calravel.utils.UrlUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/** Hands a caption and its (shortened) link to the apps that share text, through the system's chooser. */
public class ShareHandler {

    public void share(Context context, CharSequence caption, String shareUrl) {
        // A shortened link replaces the original. An error falls back to the original link.
        // Completing without a value sends the caption alone.
        UrlUtils.shorten(shareUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> send(context, caption, url), e -> send(context, caption, shareUrl),
                        () -> send(context, caption, null));
    }

    private static void send(Context context, CharSequence caption, String shareUrl) {
        // Example: a caption "Listen" and a link "u" give "Listen u", a null caption sends the
        // link alone, and a null link sends the caption alone.
        String text = caption == null ? shareUrl : shareUrl == null ? caption.toString() : caption + " " + shareUrl;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(send, null));
    }
}
