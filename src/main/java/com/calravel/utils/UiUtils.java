package com.calravel.utils;

import com.calravel.App;
import com.calravel.commons.android.util.Ui;

public class UiUtils {
    /** @return the dp value in pixels of the app's display */
    public static int dp2px(int dp) {
        // Uses the app's context, so callers need no Context of their own.
        return Ui.dp2px(App.ctx(), dp);
    }
}
