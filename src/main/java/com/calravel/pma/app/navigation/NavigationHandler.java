package com.calravel.pma.app.navigation;

import android.app.Activity;

/** Carries out one kind of navigation request from an activity of the app. */
public interface NavigationHandler<T extends NavigationRequest> {
    void handle(Activity activity, T request);
}
