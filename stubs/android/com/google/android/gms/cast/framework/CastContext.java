// Stand-in for Google Cast (play-services-cast-framework, not served): no Cast service is available here.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {

    private CastContext() {
    }

    /** @throws IllegalStateException always: Google Play services' Cast is not available on this device */
    public static CastContext getSharedInstance(Context context) {
        // Real Cast returns a shared instance here.
        throw new IllegalStateException("Cast is not available");
    }
}
