package com.calravel.pma.app.navigation;

import android.app.Activity;

import java.util.Map;

/** The app's navigation: each request goes to the handler of its kind. */
public class AppNavigation {
    private final Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers;

    public AppNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        this.handlers = handlers;
    }

    @SuppressWarnings("unchecked")
    public void navigate(Activity activity, NavigationRequest request) {
        ((NavigationHandler<NavigationRequest>) handlers.get(request.getClass())).handle(activity, request);
    }
}
