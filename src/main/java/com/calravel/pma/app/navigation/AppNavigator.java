package com.calravel.pma.app.navigation;

import android.app.Activity;

/** Navigation from one activity of the app. */
public class AppNavigator {
    /**
     * Neither the activity nor the position is kept, so building one does nothing.
     */
    public AppNavigator(Activity activity, int position) {
    }
}
