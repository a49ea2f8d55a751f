package com.calravel.player.remote.cast;

import com.google.android.gms.cast.framework.CastContext;
import com.calravel.commons.android.app.Ctx;

public final class CastHelper {

    private CastHelper() {
    }

    /**
     * @return whether the Cast framework runs on this device
     */
    public static boolean isCastOk() {
        try {
            // If the framework cannot start on this device, getSharedInstance throws, and that
            // counts as unavailable.
            return CastContext.getSharedInstance(Ctx.get()) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
