/*
 * Builds an explicit intent to a fixed activity from a template intent and starts it.
 */
package com.calravel.commons.android.app;

import android.content.Context;
import android.content.Intent;

/** Starts one of the app's own activities with the extras of an intent. */
public class LocalIntentStarter {
    private final Class<?> activityClass;
    private final Intent intent;

    public LocalIntentStarter(Class<?> activityClass, Intent intent) {
        this.activityClass = activityClass;
        this.intent = intent;
    }

    public void start(Context context) {
        // Copying keeps the stored intent unchanged, so start can be called again with the same
        // extras.
        final Intent explicit = new Intent(intent).setClass(context, activityClass);
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof android.app.Activity)) {
            explicit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(explicit);
    }
}
