package com.calravel.pma.common.auto;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public final class Auto {

    private Auto() {
    }

    /** @return whether the app runs on a car's screen (Android Auto) */
    public static boolean isCarUiMode(Context context) {
        final UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }
}
