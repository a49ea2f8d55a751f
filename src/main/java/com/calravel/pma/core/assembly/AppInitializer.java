package com.calravel.pma.core.assembly;

import com.calravel.App;

import java.util.Set;

public class AppInitializer {
    public AppInitializer(Set<StartupHook<App>> hooks) {
    }
}
