package com.calravel.messaging;

import android.content.pm.PackageManager;

import com.calravel.App;

/** Google Play services, which analytics and cloud messaging need. */
public final class GoogleServices {
    private GoogleServices() {
    }

    /** @return whether Google Play services are installed on the device */
    public static boolean isAvailable() {
        try {
            App.ctx().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
