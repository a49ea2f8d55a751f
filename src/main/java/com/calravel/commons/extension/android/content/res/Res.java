package com.calravel.commons.extension.android.content.res;

import android.content.res.Resources;

import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.calravel.commons.android.app.Ctx;

/** Shortcuts to the application's resources. */
public final class Res {

    public static String str(@StringRes int id) {
        return Ctx.res().getString(id);
    }

    public static boolean bool(@BoolRes int id) {
        return Ctx.res().getBoolean(id);
    }

    @ColorInt
    public static int color(@ColorRes int id) {
        return Ctx.res().getColor(id, null);
    }

    public static Resources get() {
        return Ctx.res();
    }
}
