package com.calravel.commons.android.util;

import android.content.Context;
import android.util.TypedValue;

/** View helpers. */
public final class Ui {

    private Ui() {
    }

    /** @return the dp value in pixels of the context's display, rounded */
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
