package com.calravel.pma.feature.main.enitity;

import io.reactivex.rxjava3.core.Single;

public interface AccountDeletionManager {
    /** @return how far the deletion of the account that the user asked for has gone */
    Single<DeletionState> getDeletionState();

    enum DeletionState { NOT_REQUESTED, IN_PROGRESS, DONE }
}
