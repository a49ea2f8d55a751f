package com.calravel.app;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.calravel.App;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

/**
 * Base of the app's activities: it holds the Hilt activity component, injects itself once its
 * context is available and gives Hilt's ViewModel factory.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * This is set by inject() when the context becomes available, so it can be used after
     * super.onCreate().
     */
    @Inject
    protected AlarmService alarmService;

    /**
     * Volatile together with the lock, so componentManager() makes exactly one manager even when
     * several threads ask first.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private AppNavigator navigator;

    public BaseActivity() {
        // The listener runs inside ComponentActivity's onCreate, before a subclass's own onCreate
        // body continues.
        addOnContextAvailableListener(context -> inject());
    }

    protected void inject() {
        // The flag stops a second context-available event from injecting the fields twice.
        if (!injected) {
            injected = true;
            ((BaseActivity_GeneratedInjector) generatedComponent()).injectBaseActivity(this);
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The unlocked read skips the lock once the manager exists, and the check under the lock
        // stops two racing threads from each making one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the default factory, so Hilt view models get their dependencies and
        // other view models still work.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Screen rotation: an activity stays in portrait unless it allows rotating
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass allows rotation by overriding isAllowedToRotate() to return true.
        if (!isAllowedToRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected boolean isAllowedToRotate() {
        return false;
    }

    public Model getModel() {
        return App.ctx().model();
    }

    public StationService getStationsService() {
        return App.getStationsService();
    }

    public AppNavigator getNavigator() {
        // This stays null until setNavigator is called.
        return navigator;
    }

    public void setNavigator(AppNavigator navigator) {
        this.navigator = navigator;
    }

    // The view-binding delegate, the child-security switch and the starting flag of the start screen.

    private boolean childSecurityCheckEnabled = true;
    private boolean starting;

    /** @return the binding that {@code inflate} makes with this activity's layout inflater, on first use */
    protected <T extends ViewBinding> Lazy<T> viewBinding(Function1<LayoutInflater, T> inflate) {
        return LazyKt.lazy(() -> inflate.invoke(getLayoutInflater()));
    }

    /** The start screen turns off the child-security check that the app's screens are under. */
    public void setChildSecurityCheckEnabled(boolean enabled) {
        childSecurityCheckEnabled = enabled;
    }

    /** @return whether this is the screen that starts the app */
    public boolean isStarting() {
        return starting;
    }

    public void setStarting(boolean starting) {
        this.starting = starting;
    }
}
