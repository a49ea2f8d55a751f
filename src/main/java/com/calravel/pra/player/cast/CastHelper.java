package com.calravel.pra.player.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

public final class CastHelper {

    private CastHelper() {
    }

    /**
     * @return whether casting can be offered: the Cast framework runs on this device
     */
    public static boolean isEnabled(Context context) {
        try {
            return context != null && CastContext.getSharedInstance(context) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
