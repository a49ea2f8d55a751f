package com.calravel.pra.metrics;

import android.app.Activity;
import android.util.Log;

import com.calravel.pra.metrics.google.GoogleAnalytics;
import com.calravel.rbm.data.Segment;

/**
 * The app's usage metrics: screen views and analytics events. No analytics service is reachable here, so they are
 * written to the log.
 */
public class Metrics {
    private static final String TAG = "Metrics";
    private final GoogleAnalytics analytics = new GoogleAnalytics();

    public void setScreenName(Activity activity, String screenName) {
        Log.i(TAG, "screen " + screenName + " (" + activity.getClass().getSimpleName() + ")");
    }

    /** A segment's details were opened from the screen named {@code parentName}. */
    public void openSegment(Segment segment, String parentName) {
        Log.i(TAG, "open segment " + segment.getId() + " \"" + segment.getTitle() + "\" from " + parentName);
    }

    public GoogleAnalytics analytics() {
        return analytics;
    }
}
