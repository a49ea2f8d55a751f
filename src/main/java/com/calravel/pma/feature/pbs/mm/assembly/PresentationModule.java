/*
 * Chains three providers: the Activity is narrowed to ShowActivity, offered as the screen's View,
 * and then wrapped in a new ShowPresenter. Because the module is installed in the component of
 * every activity, these bindings assume the requesting activity is ShowActivity.
 */
package com.calravel.pma.feature.pbs.mm.assembly;

import android.app.Activity;

import com.calravel.pma.feature.pbs.mm.presenters.ShowPresenter;
import com.calravel.pma.feature.pbs.mm.presenters.ShowScreen;
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/** The PBS show screen's view and presenter, for {@link ShowActivity}. */
@Module
@InstallIn(ActivityComponent.class)
public class PresentationModule {

    @Provides
    ShowActivity activity(Activity activity) {
        // Throws ClassCastException if any other activity requests these bindings.
        return (ShowActivity) activity;
    }

    @Provides
    ShowScreen.View view(ShowActivity activity) {
        return activity;
    }

    @Provides
    ShowScreen.Presenter presenter(ShowScreen.View view) {
        // Unscoped, so each injection builds a new presenter around the view.
        return new ShowPresenter(view);
    }
}
