package com.calravel.pma.app.navigation;

import java.util.Map;

public class AppNavigation {
    public AppNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
    }
}
