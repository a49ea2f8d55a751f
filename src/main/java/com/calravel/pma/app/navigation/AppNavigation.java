package com.calravel.pma.app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.Map;

/** The app's navigation: each request goes to the handler of its kind. */
public class AppNavigation {
    /** The main screen's extra: the section (a fragment's class name or a navigation's name) to show. */
    public static final String EXTRA_SECTION = App.keys.extra("SECTION");

    private final Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers;
    private final Router router = new Router();

    public AppNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        this.handlers = handlers;
    }

    @SuppressWarnings("unchecked")
    public void navigate(Activity activity, NavigationRequest request) {
        ((NavigationHandler<NavigationRequest>) handlers.get(request.getClass())).handle(activity, request);
    }

    public Router getRouter() {
        return router;
    }

    /** Shows an app section as the main screen's content. */
    public static class Router {
        public void navigate(Class<? extends Fragment> fragmentClass) {
            navigate(App.ctx(), fragmentClass.getName());
        }

        public void navigate(Context context, String section) {
            Intent intent = new Intent(context, MainActivity.class).putExtra(EXTRA_SECTION, section);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
