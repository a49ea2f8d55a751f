package com.calravel.pma.core.assembly;

/** Work that the app does once at its start, with the app as {@code T}. */
public interface StartupHook<T> {
    void onStartup(T app);
}
