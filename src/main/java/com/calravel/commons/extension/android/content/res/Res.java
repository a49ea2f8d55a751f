package com.calravel.commons.extension.android.content.res;

import androidx.annotation.StringRes;

import com.calravel.commons.android.app.Ctx;

/** Shortcuts to the application's resources. */
public final class Res {

    public static String str(@StringRes int id) {
        return Ctx.res().getString(id);
    }
}
