package com.calravel.pma.core.assembly;

import com.calravel.App;

import java.util.Set;

public class AppInitializer {
    private final Set<StartupHook<App>> hooks;

    public AppInitializer(Set<StartupHook<App>> hooks) {
        this.hooks = hooks;
    }

    /** Runs the startup hooks; the app calls it once it is created. */
    public void onStartup(App app) {
        for (StartupHook<App> hook : hooks) {
            hook.onStartup(app);
        }
    }
}
