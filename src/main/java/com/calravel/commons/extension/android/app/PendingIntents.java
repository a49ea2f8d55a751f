package com.calravel.commons.extension.android.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** PendingIntent factories. */
public final class PendingIntents {

    /** @return a pending intent that starts the activity; immutable, as API 31 requires one or the other */
    public static PendingIntent getActivity(Context context, Intent intent, int flags) {
        return PendingIntent.getActivity(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
