package com.calravel.commons.android.app;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Runs actions on the main thread at a wall-clock time, each under a token that its owner's tasks share. */
public final class Scheduler {

    private static final Scheduler sDefault = new Scheduler(new Handler(Looper.getMainLooper()));

    private final Handler mHandler;

    private Scheduler(Handler handler) {
        mHandler = handler;
    }

    public static Scheduler getDefault() {
        return sDefault;
    }

    /** Runs the action at the time (System.currentTimeMillis() scale), or at once if it has passed. */
    public void scheduleAtTime(Object token, Runnable action, long timeMillis) {
        long delay = Math.max(0, timeMillis - System.currentTimeMillis());
        mHandler.postAtTime(action, token, SystemClock.uptimeMillis() + delay);
    }
}
