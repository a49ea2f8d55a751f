package com.calravel.app;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calravel.App;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import com.calravel.pma.app.navigation.AppNavigator;
import com.calravel.pma.feature.alarm.data.AlarmService;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import javax.inject.Inject;

/**
 * Base of the app's activities: it holds the Hilt activity component, injects itself once its
 * context is available and gives Hilt's ViewModel factory.
 */
public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    @Inject
    protected AlarmService alarmService;

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;
    private AppNavigator navigator;

    public BaseActivity() {
        addOnContextAvailableListener(context -> inject());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((BaseActivity_GeneratedInjector) generatedComponent()).injectBaseActivity(this);
        }
    }

    @Override
    public final ActivityComponentManager componentManager() {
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public Model getModel() {
        return App.ctx().model();
    }

    public StationService getStationsService() {
        return App.getStationsService();
    }

    public AppNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(AppNavigator navigator) {
        this.navigator = navigator;
    }
}
