package com.calravel.commons.extension.android.content.res;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.BoolRes;
import androidx.annotation.StringRes;

import com.annimon.stream.Optional;
import com.annimon.stream.OptionalInt;
import com.calravel.commons.android.app.Ctx;

/** Shortcuts to the application's resources; an instance looks a context's resources up by name. */
public final class Res {
    private final Context context;

    private Res(Context context) {
        this.context = context;
    }

    public static Res get(Context context) {
        return new Res(context);
    }

    public OptionalInt getIdentifier(String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? OptionalInt.empty() : OptionalInt.of(id);
    }

    public OptionalInt getInt(String name) {
        return getIdentifier(name, "integer").map(context.getResources()::getInteger);
    }

    public Optional<Boolean> getBoolean(String name) {
        return getIdentifier(name, "bool").mapToObj(context.getResources()::getBoolean);
    }

    public Optional<String> getString(String name) {
        return getIdentifier(name, "string").mapToObj(context.getResources()::getString);
    }

    public static String str(@StringRes int id) {
        return Ctx.res().getString(id);
    }

    public static boolean bool(@BoolRes int id) {
        return Ctx.res().getBoolean(id);
    }

    public static Resources get() {
        return Ctx.res();
    }
}
