package com.calravel.pma.feature.main.enitity;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface AccountDeletionManager {
    /** Asks the service to delete the user's account; the deletion itself happens later on its side. */
    Completable requestDeletion();

    /** @return how far the deletion of the account that the user asked for has gone */
    Single<DeletionState> getDeletionState();

    enum DeletionState { NOT_REQUESTED, IN_PROGRESS, DONE }
}
