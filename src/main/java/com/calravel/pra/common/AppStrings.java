package com.calravel.pra.common;

import com.calravel.R;
import com.calravel.commons.android.app.Ctx;

/** Texts shared across the app: {app} in a text stands for the app's name. */
public final class AppStrings {

    public static String format(String text) {
        return text.replace("{app}", Ctx.str(R.string.app_name));
    }
}
