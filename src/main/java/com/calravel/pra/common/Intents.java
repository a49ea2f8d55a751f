package com.calravel.pra.common;

import android.content.Intent;
import android.net.Uri;

/** Intents of other apps. */
public final class Intents {

    /** An e-mail to write in the user's mail app; an attachment, when given, goes as its stream. */
    public static Intent email(String message, String[] recipients, String[] cc, String[] bcc, String subject, Uri attachment) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_TEXT, message)
                .putExtra(Intent.EXTRA_EMAIL, recipients)
                .putExtra(Intent.EXTRA_CC, cc)
                .putExtra(Intent.EXTRA_BCC, bcc)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_STREAM, attachment);
    }
}
