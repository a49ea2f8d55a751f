package com.calravel.pma.feature.main.interactor;

import javax.inject.Inject;

public class OnApplicationLaunchHook {
    @Inject
    public OnApplicationLaunchHook(AccountCheckDeletionStillProcessingUseCase checkDeletionStillProcessing) {
    }
}
