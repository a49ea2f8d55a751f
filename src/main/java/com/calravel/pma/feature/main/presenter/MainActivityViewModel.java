/*
 * A Hilt view model for the main activity. Hilt passes three use cases to its injected
 * constructor, but the empty constructor body keeps none of them, so the class holds no fields and
 * exposes no state.
 */
package com.calravel.pma.feature.main.presenter;

import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.main.interactor.CheckNotificationStatusUseCase;
import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase;
import com.calravel.pma.feature.pbs.passport.interactor.CheckPassportEveryDayUseCase;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public class MainActivityViewModel extends ViewModel {
    /**
     * The arguments are dropped when the constructor returns.
     */
    @Inject
    public MainActivityViewModel(InformUserAboutTopicChangesUseCase informUserAboutTopicChanges,
            CheckPassportEveryDayUseCase checkPassportEveryDay, CheckNotificationStatusUseCase checkNotificationStatus) {
    }
}
