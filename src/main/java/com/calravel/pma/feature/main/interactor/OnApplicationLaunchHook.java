package com.calravel.pma.feature.main.interactor;

import com.calravel.pma.feature.main.enitity.AccountDeletionManager.DeletionState;

import io.reactivex.rxjava3.core.Single;

import javax.inject.Inject;

public class OnApplicationLaunchHook {
    private final AccountCheckDeletionStillProcessingUseCase checkDeletionStillProcessing;

    @Inject
    public OnApplicationLaunchHook(AccountCheckDeletionStillProcessingUseCase checkDeletionStillProcessing) {
        this.checkDeletionStillProcessing = checkDeletionStillProcessing;
    }

    /** @return the state of an account deletion that the user asked for, which the launch must report */
    public Single<DeletionState> onLaunch() {
        return checkDeletionStillProcessing.execute();
    }
}
