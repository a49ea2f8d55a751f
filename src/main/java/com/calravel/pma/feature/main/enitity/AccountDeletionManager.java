package com.calravel.pma.feature.main.enitity;

import io.reactivex.rxjava3.core.Completable;

public interface AccountDeletionManager {
    /** Asks the service to delete the user's account; the deletion itself happens later on its side. */
    Completable requestDeletion();
}
