package com.calravel.pma.app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calravel.App;
import com.calravel.pma.app.navigation.NavigationRequests.ByFragmentClass;
import com.calravel.pma.app.navigation.NavigationRequests.ByIntent;
import com.calravel.pma.app.navigation.NavigationRequests.Deferred;
import com.calravel.pma.feature.main.view.MainActivity;

import java.util.Map;

/** The app's navigation: each request goes to the handler of its kind. */
public class AppNavigation {
    /** The main screen's extra: the section (a fragment's class name or a navigation's name) to show. */
    public static final String EXTRA_SECTION = App.keys.extra("SECTION");
    /** The arguments (a Bundle, or null) of the app's own request for a screen by its fragment's class name. */
    public static final String EXTRA_ARGS = App.keys.extra("ARGS");

    private final Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers;
    private final Router router = new Router();

    public AppNavigation(Map<Class<? extends NavigationRequest>, NavigationHandler<?>> handlers) {
        this.handlers = handlers;
    }

    /** A request of a kind that no handler takes (a fragment, an intent, a deferred request) goes to the router. */
    @SuppressWarnings("unchecked")
    public void navigate(Activity activity, NavigationRequest request) {
        // This unchecked cast holds only while each handler is stored under the class of the
        // requests it takes.
        NavigationHandler<NavigationRequest> handler = (NavigationHandler<NavigationRequest>) handlers.get(request.getClass());
        if (handler != null) {
            handler.handle(activity, request);
        } else {
            router.navigate(activity, request);
        }
    }

    public Router getRouter() {
        return router;
    }

    /** Shows an app section as the main screen's content, starts an intent, or resolves a deferred request first. */
    public static class Router {
        public void navigate(NavigationRequest request) {
            navigate(App.ctx(), request);
        }

        public void navigate(Context context, NavigationRequest request) {
            if (request instanceof Deferred) {
                // A supplier that yields null ends the request with no navigation. A resolved
                // request may itself be Deferred and is resolved again in turn.
                NavigationRequest resolved = ((Deferred) request).getSupplier().get();
                if (resolved != null) {
                    navigate(context, resolved);
                }
            } else if (request instanceof ByIntent) {
                // The intent is copied, so the flag added below never changes the request's own
                // intent.
                Intent intent = new Intent(((ByIntent) request).getIntent());
                if (!(context instanceof Activity)) {
                    // An activity started from a context that is not an Activity needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (request instanceof ByFragmentClass) {
                ByFragmentClass byClass = (ByFragmentClass) request;
                if (context instanceof MainActivity) {
                    ((MainActivity) context).show(byClass.getFragmentClass(), byClass.getArgs());
                } else {
                    // Outside the main screen, the fragment's class name and its args go to
                    // MainActivity in an intent.
                    navigate(context, byClass.getFragmentClass().getName(), byClass.getArgs(), true);
                }
            }
        }

        public void navigate(Class<? extends Fragment> fragmentClass) {
            navigate(App.ctx(), fragmentClass.getName(), null, true);
        }

        public void navigate(Context context, String section) {
            navigate(context, section, null, false);
        }

        /** byClass: the section is a screen's fragment class that the app asks for, shown with args (EXTRA_ARGS). */
        private void navigate(Context context, String section, Bundle args, boolean byClass) {
            // CLEAR_TOP with SINGLE_TOP brings a running main screen forward, closes the screens
            // above it, and hands it this intent instead of creating another.
            Intent intent = new Intent(context, MainActivity.class).putExtra(EXTRA_SECTION, section)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (byClass) {
                // Only a request by class sets EXTRA_ARGS, and it sets the key even when args is
                // null.
                intent.putExtra(EXTRA_ARGS, args);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
