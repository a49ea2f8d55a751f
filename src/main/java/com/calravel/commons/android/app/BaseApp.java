package com.calravel.commons.android.app;

import android.app.Application;

/** Application base that keeps the running instance for {@link Ctx}. */
public class BaseApp extends Application {

    private static BaseApp sInstance;

    public static BaseApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        sInstance = this;
        super.onCreate();
    }
}
